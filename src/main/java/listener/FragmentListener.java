package listener;

/**
 * Implemented by the activity that hosts the complaint fragments. A Bundle result opens the
 * complaint form with it; any other result returns to the capture screen.
 */
public interface FragmentListener {

    void onFragmentResult(Object result);
}
