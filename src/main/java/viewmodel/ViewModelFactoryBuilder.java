package viewmodel;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lc.l_2;

import mc.i_2;

public final class ViewModelFactoryBuilder {
    private final List<InitializerEntry<?>> initializers = (new ArrayList());

    public final <T extends d0_2> void addInitializer(qc.b_2<T> clazz, l_2<? super Extras, ? extends T> initializer) {
        i_2.f(clazz, "clazz");
        i_2.f(initializer, "initializer");
        // Entries keep insertion order and duplicates are allowed; for the same class, the factory
        // uses the last one added.
        this.initializers.add(new InitializerEntry(kc.a_2.a(clazz), initializer));
    }

    public final e0_2.b_2 build() {
        InitializerEntry[] entries = this.initializers.toArray(new InitializerEntry[0]);
        // The factory gets its own array, so calling addInitializer after build() leaves the built
        // factory unchanged.
        InitializerEntry<?>[] copy = Arrays.copyOf(entries, entries.length);
        return new InitializerFactory(copy);
    }
}
