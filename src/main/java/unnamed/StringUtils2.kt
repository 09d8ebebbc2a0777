/*
 * Stateless extension helpers for strings, resources, view inflation, nullable collections and bit
 * flags.
 */
@file:JvmName("ViewExtensionsKt")

package unnamed

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import java.util.Collections
import java.util.LinkedHashMap

fun CharSequence.resolveStringOrResId(context: Context): CharSequence
{
	// Empty strings and non-String CharSequences such as spanned text come back unchanged.
	if (isEmpty() || this !is String) return this

	// A numeric string is read as a string resource id; "42" with no such resource returns "42".
	val resourceId = this.toIntOrNull() ?: return this
	return try
	{
		context.getString(resourceId)
	}
	catch (e: Resources.NotFoundException)
	{
		this
	}
}

/**
 * Filters and inverts given [ListMultiMap], returning a [Map] of values to keys.
 */
fun <K, V> ListMultiMap<K, V>.invertFiltered(predicate: (K) -> Boolean): Map<V, K>
{
	// Insertion order follows key order; a value listed under several accepted keys maps to the
	// last one, so a→[1,2], b→[2] gives 1→a, 2→b.
	val map = Collections.synchronizedMap(LinkedHashMap<V, K>())

	for (key in keys())
	{
		if (!predicate.invoke(key))
			continue

		val values = getValues(key)

		for (value in values)
			map[value] = key
	}

	return map
}

fun ViewGroup.inflateLayout(@LayoutRes layoutId: Int): View
{
	// Passing the parent with attachToRoot false applies its layout params without adding the
	// view.
	return LayoutInflater.from(context).inflate(layoutId, this, false)
}

fun <T : ViewDataBinding> ViewGroup.inflateDataBinding(@LayoutRes layoutId: Int,
                                                       inflater: LayoutInflater = LayoutInflater.from(context)): T
{
	@Suppress("UNCHECKED_CAST")
	return DataBindingUtil.inflate(inflater, layoutId, this, false) as T
}

fun CharSequence?.hasText(): Boolean
{
	return if (this == null) false else this.isNotEmpty()
}

fun Collection<*>?.hasItems() = this != null && !this.isEmpty()

/**
 * A null collection counts as empty.
 */
fun Collection<*>?.isEmpty() = this == null || this.isEmpty()

val View.isVisible: Boolean
	get() = visibility == View.VISIBLE

val CharSequence.trimmedString: String
	get() = toString().trim()

fun Int.hasFlag(flag: Int): Boolean
{
	// True when any bit of flag is set: 6.hasFlag(2) is true, 6.hasFlag(1) false, and flag 0
	// always gives false.
	return this and flag != 0
}
