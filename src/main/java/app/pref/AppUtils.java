/*
 * Static helpers for an Android app. They launch calls, URLs and share intents, compose and rotate
 * bitmaps, create timestamped media files, parse and format date strings, show dialogs, cache the
 * screen size, and seal a JSON payload with AES using key material held in preferences. The
 * methods are independent of each other except in a few places: fixOrientation calls rotateBitmap,
 * isWithinOneMinute calls parseDashedDate, the three create-file methods share FILE_NAME_FORMAT,
 * and the screen-size getters share two cached static fields. Most parsing helpers catch their own
 * exceptions and return null, 0 or an empty string instead of throwing.
 */
package app.pref;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import app.model2.CountStat;
import app.model2.SignedPayload;

import geo.GeoUtils;

import in.nic.eci.cvigil.R;

import app.util.ByteArrayWiper;

import app.crypto.AesCipher;
import app.crypto.RsaKeyHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class AppUtils {

    /**
     * Zero means the value has not been read yet. Once set, it is kept for the life of the process
     * and is not re-read if the display changes.
     */
    private static int screenWidth =0;
    private static int screenHeight = 0;

    /**
     * Does nothing at all when CALL_PHONE has not been granted, so the caller gets no signal that
     * the call did not start. A null number throws at trim().
     */
    public static void callNumber(Context context, String number) {
        String uri = "tel:" + number.trim();
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(intent);
        }
    }

    /**
     * The tab's toolbar colours come from the app's primary and primary-dark colour resources.
     */
    public static void openUrlInCustomTab(Context context, String url) {
        Uri uri = Uri.parse(url);
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(context, uri);
    }

    /**
     * Returns a new bitmap and leaves the source unchanged. Filtering is on, so rotations that are
     * not multiples of 90 degrees are smoothed, and the output grows to fit the rotated bounds.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The intent is pinned to one package, so if that package is absent, startActivity throws
     * ActivityNotFoundException and the user sees a toast. When an image URI is given, the MIME
     * type switches from text to JPEG, and the read-grant flag lets the receiving app open a
     * content URI.
     */
    public static void shareToFacebook(Context context, String content,Uri imageUri){
        Intent fbIntent = new Intent(Intent.ACTION_SEND);
        fbIntent.setType("text/plain");
        fbIntent.setPackage("com.facebook.katana");
        fbIntent.putExtra(Intent.EXTRA_SUBJECT,""+context.getString(R.string.app_name));
        fbIntent.putExtra(Intent.EXTRA_TEXT, content+" https://play.google.com/store/apps/details?id=com.example.citizenapp\n\n");
        if(imageUri!=null) {
            fbIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            fbIntent.setType("image/jpeg");
            fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(fbIntent);
        }catch (ActivityNotFoundException exception){
            Toast.makeText(context, "Facebook App have not been installed.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same construction as the other pinned-package share methods: the text is followed by a store
     * link, the type becomes image/jpeg when an image is attached, and a missing package is turned
     * into a toast.
     */
    public static void shareToGmail(Context context, String content,Uri imageUri){

        Intent gmailIntent = new Intent(Intent.ACTION_SEND);
        gmailIntent.setType("text/plain");
        gmailIntent.setPackage("com.google.android.gm"); ///package name of gmail package.
        gmailIntent.putExtra(Intent.EXTRA_SUBJECT,""+context.getString(R.string.app_name));
        gmailIntent.putExtra(Intent.EXTRA_TEXT, content+" https://play.google.com/store/apps/details?id=com.example.citizenapp\n\n");
        if(imageUri!=null) {
            gmailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            gmailIntent.setType("image/jpeg");
            gmailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(gmailIntent);
        }catch (ActivityNotFoundException exception){
            Toast.makeText(context, "GMail App have not been installed.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same pattern as the other pinned-package share methods, aimed at a different package.
     */
    public static void shareToWhatsapp(Context context, String content,Uri imageUri){
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp"); ///package name of WhatsApp package.
        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT,""+context.getString(R.string.app_name));
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, content+" https://play.google.com/store/apps/details?id=com.example.citizenapp\n\n");
        if(imageUri!=null) {
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            whatsappIntent.setType("image/jpeg");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(whatsappIntent);
        }catch (ActivityNotFoundException exception){
            Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Instead of setPackage, this asks PackageManager for the activities that match the intent and
     * takes the first whose package name starts with the given prefix. It then makes the intent
     * explicit with that class. If nothing matches, only a toast is shown.
     */
    public static void shareToTwitter(Context context, String content,Uri imageUri){
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.setType("text/plain");
        tweetIntent.putExtra(Intent.EXTRA_SUBJECT,""+context.getString(R.string.app_name));
        tweetIntent.putExtra(Intent.EXTRA_TEXT, content+" https://play.google.com/store/apps/details?id=com.example.citizenapp\n\n");
        if(imageUri!=null) {
            tweetIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            tweetIntent.setType("image/jpeg");
            tweetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        PackageManager packManager = context.getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

        boolean resolved = false;
        for(ResolveInfo resolveInfo: resolvedInfoList){
            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name );
                resolved = true;
                break;
            }
        }
        if(resolved){
            context.startActivity(tweetIntent);
        }else{
            Toast.makeText(context, "Twitter app isn't found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lets the user pick the target app from the system chooser. Every exception is caught and
     * ignored, so a failure here is silent.
     */
    public static void shareViaChooser(Context context, String content,Uri imageUri) {
            try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    intent.putExtra(Intent.EXTRA_SUBJECT, "" + context.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, content + " https://play.google.com/store/apps/details?id=com.example.citizenapp\n\n");
                    if(imageUri!=null) {
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        intent.setType("image/jpeg");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    context.startActivity(Intent.createChooser(intent, "choose one"));
            } catch (Exception e) {
            }

    }

    /**
     * Shared by all three create-file methods. SimpleDateFormat keeps mutable state, so those
     * methods must not format concurrently from different threads.
     */
    public static DateFormat FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);

    /**
     * Output height is the source height plus hi's height, with hi drawn directly below the
     * source. The watermark is centred on the combined canvas, rotated -30 degrees about the
     * centre, and drawn at alpha 70 out of 255. Example: w=1000, h=800 and a 300x100 watermark
     * give left=350, top=350, computed with integer division.
     */
    public static Bitmap watermarkBitmap(Bitmap src, Bitmap hi, Bitmap watermark, int x, int y) {
        int w = src.getWidth();
        int h = src.getHeight();
        if(hi!=null){
            h+=hi.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAlpha(70);
        Matrix matrix = new Matrix();
        float left = (w / 2) - (watermark.getWidth() / 2);
        float top = (h / 2) - (watermark.getHeight() / 2);
        matrix.setTranslate(left, top);
        matrix.postRotate(-30, w / 2, h / 2);
        canvas.drawBitmap(src, 0, 0, null);
        if(hi!=null){
            canvas.drawBitmap(hi, 0, src.getHeight(), null);
        }

        canvas.drawBitmap(watermark, matrix, paint);
        return result;
    }

    /**
     * Parses the colon-separated form "yyyy:MM:dd HH:mm:ss" in the default time zone. Returns null
     * if parsing fails.
     */
    public static Date parseExifDate(String realDate){
        Date date = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

        String inputText = realDate;
        try {
            date = inputFormat.parse(inputText);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Uses the view's current width and height, which are not re-measured after the minimums are
     * set. A view that has not been laid out has zero size, and createBitmap throws for that.
     */
    public static Bitmap captureView(View v, int width, int height) {
        Bitmap bitmap =null;
        v.setMinimumWidth(width);
        v.setMinimumHeight(height);
        v.setFitsSystemWindows(true);
        v.setBackgroundColor(Color.WHITE);
        bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The layout uses the measured height, while the bitmap was sized from getHeight(), so
        // content that extends past the bitmap is clipped.
        v.layout(0,0,v.getWidth(),v.getMeasuredHeight());
        v.draw(canvas);
            return bitmap;
    }

    /**
     * Same as parseExifDate but with dashes in the date part. Returns null if parsing fails.
     */
    public static Date parseDashedDate(String realDate){
        Date date = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String inputText = realDate;
        try {
            date = inputFormat.parse(inputText);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Reads a compact UTC timestamp, then formats it in the local zone and parses it back with the
     * same formatter. This round trip keeps the instant but drops milliseconds: 12:00:00.500 UTC
     * comes back as 12:00:00.000. If the first parse fails, the result is null. If only the second
     * parse fails, the first parse's value is returned.
     */
    public static Date parseUtcDate(String realDate){
        Date date = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String inputText = realDate;
        try {
            date = inputFormat.parse(inputText);

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            outputFormat.setTimeZone(TimeZone.getDefault());
            String outputText = outputFormat.format(date);
            date=    outputFormat.parse(outputText);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * File.createTempFile puts random digits between the prefix and the suffix, so two files
     * created in the same second still get distinct names. If getExternalFilesDir returns null,
     * the system temp directory is used instead.
     */
    public static File createAudioFile(Activity context) throws IOException {
        // Create an audio file name
        String timeStamp = FILE_NAME_FORMAT.format(new Date());
        String imageFileName = "3GP_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".mp3",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Creates an empty JPEG-named file in the app's external pictures directory, with the same
     * uniqueness and null-directory behaviour as createAudioFile.
     */
    public static File createImageFile(Activity context) throws IOException {
        // Create an image file name
        String timeStamp = FILE_NAME_FORMAT.format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Creates an empty MP4-named file in the app's external movies directory, with the same
     * uniqueness and null-directory behaviour as createAudioFile.
     */
    public static File createVideoFile(Activity context) throws IOException {
        // Create a video file name
        String timeStamp = FILE_NAME_FORMAT.format(new Date());
        String imageFileName = "MP4_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File image = File.createTempFile(imageFileName,  /* prefix */ ".mp4",  /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. OK opens the general system settings
     * screen rather than a specific network page.
     */
    public static void showNetworkErrorDialog(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle("Network Error");

        // Setting Dialog Message
        alertDialog.setMessage("Would you like to turn on data!");

        alertDialog.setCancelable(false);
        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.fail);

        // On pressing OK, open the system settings
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(i);
                dialog.dismiss();

            }
        });

        alertDialog.show();
    }

    /**
     * Returns null unless both points are non-null. The distance is first rounded to whole meters,
     * and anything under 1000 is shown in meters, for example 999.4 becomes "999 meters". Larger
     * values are converted to kilometers with at most one fraction digit.
     */
    public static String formatDistance(LatLng myLocation, LatLng clickedMarkerLocation) {
        if(myLocation!=null && clickedMarkerLocation!=null) {
            NumberFormat formatter = NumberFormat.getNumberInstance();
            double distance = (GeoUtils.computeDistance(myLocation, clickedMarkerLocation));
            distance = Math.round(distance);
            if (distance < 1000) {
                return formatter.format(distance) + " meters";
            }
            formatter.setMaximumFractionDigits(1);
            distance /= 1000;
            // The length test on the raw double picks the whole-number branch for values of ten
            // kilometers or more. For example, 12345 m gives "12.345", which has length 6, so the
            // result is "12 kilometers". 1234 m gives "1.234", which has length 5, so the result
            // is "1.2 kilometers".
            if (String.valueOf(distance).length() >= 6) {
                return formatter.format((int) distance) + " kilometers";
            } else {
                return formatter.format(distance) + " kilometers";
            }
        }
        return null;
    }

    /**
     * Returns null on any failure, including an RSA, AES or Base64 error or a decoded buffer
     * shorter than 16 bytes, which throws when the first array is sized. The two preference values
     * "adId" and "adKey" are RSA-decrypted with the stored key pair's private key and passed as
     * the first two arguments to AesCipher.encrypt.
     */
    public static SignedPayload encryptPayload(Context context, String json) {
        byte[] sealed=null, cipherText=null, tag=null;
        try {
            RsaKeyHelper rsaKeyHelper = new RsaKeyHelper();

            sealed = Base64.decode(new AesCipher().encrypt(rsaKeyHelper.decrypt(Prefs.getString(context, "adId"), rsaKeyHelper.getKeyPair().getPrivate()).getBytes(StandardCharsets.UTF_8),
                    rsaKeyHelper.decrypt(Prefs.getString(context, "adKey"), rsaKeyHelper.getKeyPair().getPrivate()).getBytes(StandardCharsets.UTF_8),
                    json.getBytes(StandardCharsets.UTF_8), null), Base64.DEFAULT);
            // The trailing 16 bytes of the decoded AES output are taken as the tag and everything
            // before them as the ciphertext. A 48-byte buffer splits into 32 bytes of ciphertext
            // and a 16-byte tag.
            cipherText = new byte[sealed.length - 16];
            tag = new byte[16];
            System.arraycopy(sealed, 0, cipherText, 0, sealed.length - 16);
            System.arraycopy(sealed, sealed.length - 16, tag, 0, 16);


            // Both parts are Base64-encoded into strings before the finally block clears the
            // arrays, so the wipe does not affect the returned value.
            return new SignedPayload(Base64.encodeToString(cipherText, Base64.DEFAULT), Base64.encodeToString(tag, Base64.DEFAULT));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            ByteArrayWiper.of(sealed).clear().wipe();
            ByteArrayWiper.of(cipherText).clear().wipe();
            ByteArrayWiper.of(tag).clear().wipe();
        }
        return null;
    }
    /**
     * Uses a 12-hour clock with an AM/PM marker in the default locale. The result is positive when
     * the given time is in the future. A parse failure returns 0, which cannot be told apart from
     * a time equal to now.
     */
    public static long timeDifferenceMillis(String time){
        long diff = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        try {
            Date mDate = format.parse(time);
            diff = mDate.getTime() - Calendar.getInstance().getTime().getTime();
            System.out.println("Date  : " + diff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  diff;
    }


    public static String getAndroidId(Context context){
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * The current time is formatted to whole seconds and parsed back, which drops its milliseconds
     * before the subtraction. The division truncates toward zero, so a gap of 60500 ms counts as
     * 60 s and returns true. A reported date in the future gives a negative difference, which also
     * returns true.
     */
    public static boolean isWithinOneMinute(Date reportedDate){
        Calendar calendar = Calendar.getInstance();
        String date  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
        long currentMillis = parseDashedDate(date).getTime();// Current time in milliseconds
        long reportedMillis = reportedDate.getTime(); // Reported time in milliseconds
        long differenceInMillis = currentMillis - reportedMillis; // Difference in milliseconds
        long differenceInSeconds = differenceInMillis / 1000; // Convert to seconds
        Log.i("Video Time",String.valueOf(differenceInSeconds) );

        // True if the difference is at most 60 seconds
        return (differenceInSeconds <= 60);
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into a day, short month and two-digit year. Returns an empty
     * string if parsing fails.
     */
    public static String formatShortDate(String mReportTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = format.parse(mReportTime);
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yy");
            return dayFormat.format(mDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Produces a 12-hour time with a marker and strips any dots from it, so a marker written as
     * "p.m." becomes "pm". Returns an empty string if parsing fails.
     */
    public static String formatTime(String dateTransmitted) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
         Date mDate = format.parse(dateTransmitted);
         SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
         String formattedTime = sdf.format(mDate);
            formattedTime=formattedTime.replace(".","");
            return formattedTime;
         } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    //Details to avoid rotated camera pic
    public static Bitmap fixOrientation(String fileLocation, Bitmap curBitmap){
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(fileLocation);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Bitmap rotatedBitmap2 = curBitmap;
            // Only the three pure rotations are handled. Undefined, normal and mirrored
            // orientations fall through and return the bitmap unchanged, as does an IOException.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap2 = rotateBitmap(curBitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap2 = rotateBitmap(curBitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap2 = rotateBitmap(curBitmap, 270);
                    break;
            }
            return rotatedBitmap2;
        } catch (IOException e) {
            e.printStackTrace();

        }
        return curBitmap;
    }

    /**
     * Scales so that the longer side equals maxDim while keeping the aspect ratio, and scales
     * small images up as well as down. Example: 4000x3000 with maxDim 1000 gives a ratio of about
     * 1.333 and a 1000x750 result. Square images take the else branch and become maxDim by maxDim.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int maxDim) {
        float ratio = bm.getWidth() / (float)bm.getHeight();
        if (ratio > 1) {
            bm = Bitmap.createScaledBitmap(bm, maxDim, (int)(maxDim/ratio), true);
        } else {
            bm = Bitmap.createScaledBitmap(bm, (int)(maxDim * ratio), maxDim, true);
        }
        return bm;
    }
    /**
     * Builds ten characters drawn from the 62-symbol alphabet using SecureRandom, then appends the
     * current time in milliseconds. The result is therefore at least ten characters longer than
     * the millisecond digits alone.
     */
    public static String generateRandomString() {
        Random RANDOM = new SecureRandom();
        String letters = "abcdefLMNOPQRSTUVjkghizABCD0123456EFGHIJKlmnopqrstuvwxyWXYZ789";
        String pw = "";
        for (int i=0; i<10; i++)
        {
            int index = (int)(RANDOM.nextInt(1000000) % letters.length());
            pw += letters.substring(index, index+1);
        }
        return pw+""+ System.currentTimeMillis();
    }
    /**
     * Reads the display size once and caches the height, and later calls ignore the context. Width
     * and height are cached separately, so each one reflects the orientation at the time of its
     * own first call.
     */
    public static int getScreenHeight(Context context){
        if(screenHeight==0){
            WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowmanager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }

    /**
     * Mirror of getScreenHeight for the width.
     */
    public static int getScreenWidth(Context context){
        if(screenWidth==0){
            WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowmanager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        }
        return screenWidth;
    }

    /**
     * Returns three lines: the short weekday, the two-digit day and the short month name. Returns
     * an empty string if parsing fails.
     */
    public static String formatDateParts(String dateTransmitted) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = format.parse(dateTransmitted);
            return android.text.format.DateFormat.format("EEE", mDate).toString()+"\n"+android.text.format.DateFormat.format("dd", mDate).toString()+"\n"+android.text.format.DateFormat.format("MMM", mDate).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * The context must be an Activity, or the cast throws ClassCastException. If no view has
     * focus, nothing happens.
     */
    public static void hideKeyboard(Context context) {
        // Get the view that currently has focus
        View view = ((Activity)context).getCurrentFocus();
        if (view != null) { // Make sure there's a focused view
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    ((Activity)context).getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * Returns true whenever there is an active network entry at all. It does not check whether
     * that network is actually connected.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager manager = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * The list must hold at least one element, because an empty list throws at get(0). Ties keep
     * the first maximum, and the result is the same either way.
     */
    public static int findMaxScore(List<CountStat> countStats){
        int maxScore=countStats.get(0).getCount();
        for (int i = 1; i < countStats.size(); i++) {
            if(countStats.get(i).getCount()>maxScore) {
                maxScore = countStats.get(i).getCount();
            }
        }
        return maxScore;
    }

    /**
     * Callback invoked when the user presses the update dialog's single button.
     */
    public interface UpdateListener {
        void onConfirm();
    }
    /**
     * The dialog cannot be cancelled. Pressing the button runs the listener if one is set, and
     * AlertDialog then dismisses itself. The dialog is returned so the caller can dismiss it or
     * check whether it is showing.
     */
    public static Dialog showUpdateDialog(Context context, String message, String buttonText, UpdateListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setMessage(message);
        alertDialog.setTitle(context.getString(R.string.update_available));
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(); }
            }
        });

        alertDialog.show();
        return alertDialog;
    }

}
