package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerFactory implements ViewModelProvider.Factory {
    private final InitializerEntry<?>[] initializers;

    public InitializerFactory(InitializerEntry<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        // Stores the given array itself; ViewModelFactoryBuilder passes in a fresh copy.
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // Delegates to the Factory's default create with this factory.
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(extras, "extras");
        InitializerEntry[] entries = this.initializers;
        Object viewModel = null;
        // Every matching entry is evaluated; the last match decides the result.
        for (InitializerEntry entry : entries) {
            if (Intrinsics.areEqual(entry.getClazz(), modelClass)) {
                Object value = entry.getInitializer().invoke(extras);
                // A matching entry whose result is not a ViewModel resets the result to null, even
                // after an earlier match.
                if (value instanceof ViewModel) viewModel = value;
                else viewModel = null;
            }
        }
        // This throws both when no entry matches and when the last match produced no ViewModel.
        if (viewModel == null)
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        else
            return (T) viewModel;
    }
}
