package viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Map;

/**
 * The extras MutableCreationExtras builds on: a CreationExtras read from the library's own entry
 * map, so the library's MutableCreationExtras copies these entries too. An absent key reads as null.
 */
public abstract class Extras extends CreationExtras {

    public final Map<Key<?>, Object> getMap() {
        return getMap$lifecycle_viewmodel_release();
    }

    @Override
    public <T> T get(Key<T> key) {
        return (T) getMap().get(key);
    }

    public static final class Empty extends Extras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {}
    }
}
