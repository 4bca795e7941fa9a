package viewmodel;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;

import mc.i_2;

public final class InitializerFactory implements e0_2.b_2 {
    private final InitializerEntry<?>[] initializers;

    public InitializerFactory(InitializerEntry<?>... initializers) {
        i_2.f(initializers, "initializers");
        // Stores the given array itself; ViewModelFactoryBuilder passes in a fresh copy.
        this.initializers = initializers;
    }

    @Override
    public d0_2 a(Class modelClass) {
        // Delegates to f0_2.a with this factory.
        return f0_2.a(this, modelClass);
    }

    @Override
    public <T extends d0_2> T b(Class<T> modelClass, Extras extras) {
        i_2.f(modelClass, "modelClass");
        i_2.f(extras, "extras");
        InitializerEntry[] entries = this.initializers;
        Object viewModel = null;
        // Every matching entry is evaluated; the last match decides the result.
        for (InitializerEntry entry : entries) {
            if (i_2.a(entry.getClazz(), modelClass)) {
                Object value = entry.getInitializer().g(extras);
                // A matching entry whose result is not a d0_2 resets the result to null, even
                // after an earlier match.
                if (value instanceof d0_2) viewModel = value;
                else viewModel = null;
            }
        }
        // This throws both when no entry matches and when the last match produced no d0_2.
        if (viewModel == null)
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        else
            return (T) viewModel;
    }
}
