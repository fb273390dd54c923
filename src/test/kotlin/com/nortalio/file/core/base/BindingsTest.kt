/*
 * Inflates every generated ViewBinding class of the app and checks that every view field got
 * bound, then checks that two themes resolve their colours. bindingClasses finds the classes on
 * disk, starting from where the compiled R class lives. The test then calls each class's inflate
 * method by reflection, using a themed context.
 */
package com.nortalio.file.core.base

import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.nortalio.file.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /**
     * A themed context, so theme attributes in the layouts resolve during inflation.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_default)

    /** Every checked-in or written `*Binding` class of the app, found in the compiled classes. */
    private fun bindingClasses(): List<Class<*>> {
        // R.class sits three package folders below the class root, so going up four parents from
        // the file reaches the root that the walk starts from.
        val root = File(javaClass.classLoader!!.getResource("com/nortalio/file/R.class")!!.toURI())
            .parentFile.parentFile.parentFile.parentFile
        return root.walk()
            .filter { it.name.endsWith("Binding.class") && it.path.contains("databinding") }
            .map { Class.forName(it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.')) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) }
            .toList()
    }

    @Test
    fun everyBindingInflatesItsLayoutAndBindsEveryView() {
        val classes = bindingClasses()
        // A minimum count catches a walk that finds no classes, which would otherwise pass with no
        // failures.
        assertTrue("found ${classes.size}", classes.size >= 140)
        val inflater = LayoutInflater.from(context)
        val failures = classes.mapNotNull { type ->
            try {
                // Picks the inflate overload with the most parameters. The three-parameter one is
                // called with attachToParent false; a two-parameter one, as generated for merge
                // layouts, gets the parent only.
                val binding = type.methods.filter { it.name == "inflate" }.maxByOrNull { it.parameterCount }!!.let {
                    if (it.parameterCount == 3) it.invoke(null, inflater, FrameLayout(context), false)
                    else it.invoke(null, inflater, FrameLayout(context))
                } as ViewBinding
                // bind() throws for a missing view; every bound field is then set.
                type.fields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
                    .firstOrNull { it.get(binding) == null }?.let { "${type.simpleName}.${it.name} is null" }
            } catch (e: Throwable) {
                "${type.simpleName}: ${(e.cause ?: e)}"
            }
        }
        // Comparing with an empty list prints every failing binding at once.
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun theThemesResolveTheirAttributes() {
        val value = TypedValue()
        assertTrue(context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true))
        // The expected colours are read as plain colour resources, so the default-theme context
        // serves for both checks.
        assertEquals(ContextCompat.getColor(context, R.color.app_primary_color), value.data)
        val dark = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_dark)
        assertTrue(dark.theme.resolveAttribute(android.R.attr.windowBackground, value, true))
        assertEquals(ContextCompat.getColor(context, R.color.app_dark_window_background_color), value.data)
    }
}
