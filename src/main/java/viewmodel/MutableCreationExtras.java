/*
 * Holds CreationExtras that can still grow after creation. It starts from the entries of another
 * Extras or from the empty instance, and put adds a keyed value or replaces one.
 */
package viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras extends Extras {
    public MutableCreationExtras() {
        // Passes mask 1, so the three-argument constructor puts Extras.Empty.INSTANCE in place of
        // the null.
        this((Extras) null, 1, (DefaultConstructorMarker) null);
    }

    public MutableCreationExtras(Extras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        this.getMap().putAll(initialExtras.getMap());
    }

    // Bit 0 of the mask selects the empty default in place of the given extras.
    public MutableCreationExtras(Extras initialExtras, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? Extras.Empty.INSTANCE : initialExtras);
    }

    public final <T> void put(Extras.Key<T> key, T value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Only the key is checked; a null value is stored as given.
        this.getMap().put(key, value);
    }
}
