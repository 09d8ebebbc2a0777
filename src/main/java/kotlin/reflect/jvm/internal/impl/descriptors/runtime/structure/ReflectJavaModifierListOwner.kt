/*
 * Derives Kotlin visibility and modifier flags from a reflection modifier bit mask, so
 * implementers supply only the int modifiers and inherit all four properties.
 */
package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure

import java.lang.reflect.Modifier
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility
import kotlin.reflect.jvm.internal.impl.descriptors.java.JavaVisibilities
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaModifierListOwner

/** Represents a modifier list owner to extract the final Visibility from modifiers.  */
interface ReflectJavaModifierListOwner : JavaModifierListOwner {
    val modifiers: Int

    /**
     * Checks run public, private, then protected, where a static member gets the protected-static
     * visibility; a mask with none of the three bits means package visibility.
     */
    override val visibility: Visibility
        get() = if (Modifier.isPublic(modifiers))
            Visibilities.Public
        else if (Modifier.isPrivate(modifiers))
            Visibilities.Private
        else if (Modifier.isProtected(modifiers)) {
            if (Modifier.isStatic(modifiers)) JavaVisibilities.ProtectedStaticVisibility
            else JavaVisibilities.ProtectedAndPackage
        } else JavaVisibilities.PackageVisibility

    override val isAbstract: Boolean
        get() = Modifier.isAbstract(modifiers)

    override val isStatic: Boolean
        get() = Modifier.isStatic(modifiers)

    override val isFinal: Boolean
        get() = Modifier.isFinal(modifiers)
}
