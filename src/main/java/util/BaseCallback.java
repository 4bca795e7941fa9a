package util;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A Retrofit callback that keeps the call it answers.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    protected final Call<T> call;

    public BaseCallback(Call<T> call) {
        this.call = call;
    }
}
