package viewmodel;

import androidx.lifecycle.d0_2;

import lc.l_2;

import mc.i_2;

public final class InitializerEntry<T extends d0_2> {
    private final Class<T> clazz;
    private final l_2<Extras, T> initializer;

    public InitializerEntry(Class<T> clazz, l_2<? super Extras, ? extends T> initializer) {
        i_2.f(clazz, "clazz");
        i_2.f(initializer, "initializer");
        this.clazz = clazz;
        // An unchecked cast that drops the wildcards so that getInitializer can return l_2<Extras,
        // T>.
        this.initializer = (l_2<Extras, T>) (l_2) initializer;
    }

    public final Class<T> getClazz() {
        return this.clazz;
    }

    public final l_2<Extras, T> getInitializer() {
        return this.initializer;
    }
}
