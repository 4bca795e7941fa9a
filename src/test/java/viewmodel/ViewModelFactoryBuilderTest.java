/*
 * Builds a factory from one initializer with ViewModelFactoryBuilder and hands it to
 * ViewModelProvider. The test then checks that Named is created with the name read from the extras
 * given to the provider.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;

public class ViewModelFactoryBuilderTest {
    /**
     * The anonymous Key keeps the default identity equality, so the same NAME instance must be
     * used to put and to get the value.
     */
    static final CreationExtras.Key<String> NAME = new CreationExtras.Key<String>() {};

    public static class Named extends ViewModel {
        final String name;

        Named(String name) {
            this.name = name;
        }
    }

    @Test
    public void builtFactoryMakesTheModelFromTheExtras() {
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        // getKotlinClass turns the Java class into the KClass the builder is keyed by.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class),
                extras -> new Named(extras.get(NAME)));
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.put(NAME, "ballot");
        ViewModelProvider provider =
                new ViewModelProvider(new ViewModelStore(), builder.build(), extras);
        assertEquals("ballot", provider.get(Named.class).name);
    }
}
