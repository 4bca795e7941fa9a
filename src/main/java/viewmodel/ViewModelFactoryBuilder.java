/*
 * Collects pairs of class and initializer and turns them into a ViewModelProvider.Factory.
 * addInitializer converts each Kotlin class to its Java class and appends an entry in call order.
 * build snapshots the list into an array for InitializerFactory, so entries added after build
 * never reach a factory that is already built.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public final class ViewModelFactoryBuilder {
    private final List<InitializerEntry<?>> initializers = (new ArrayList());

    public final <T extends ViewModel> void addInitializer(KClass<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // Adding the same class twice keeps both entries; the factory runs both, and the later one
        // decides the result.
        this.initializers.add(new InitializerEntry(JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final ViewModelProvider.Factory build() {
        InitializerEntry[] entries = this.initializers.toArray(new InitializerEntry[0]);
        InitializerEntry<?>[] copy = Arrays.copyOf(entries, entries.length);
        return new InitializerFactory(copy);
    }
}
