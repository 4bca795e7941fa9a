package viewmodel;

import mc.i_2;

public final class MutableCreationExtras extends Extras {
    public MutableCreationExtras() {
        // A mask of 1 selects Extras.Empty.INSTANCE, so this constructor starts from the empty
        // default.
        this((Extras) null, 1, (mc.e_2) null);
    }

    public MutableCreationExtras(Extras initialExtras) {
        super();
        i_2.f(initialExtras, "initialExtras");
        // Copies the entries from initialExtras into this object's map.
        this.getMap().putAll(initialExtras.getMap());
    }

    // Bit 0 of the mask selects the empty default in place of the given extras.
    public MutableCreationExtras(Extras initialExtras, int mask, mc.e_2 marker) {
        this((mask & 1) != 0 ? Extras.Empty.INSTANCE : initialExtras);
    }

    public final <T> void put(Extras.Key<T> key, T value) {
        i_2.f(key, "key");
        // A value already stored under the same key is replaced.
        this.getMap().put(key, value);
    }
}
