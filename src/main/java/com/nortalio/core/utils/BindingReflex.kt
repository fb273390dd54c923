/*
 * Creates a ViewBinding by climbing a class's superclass chain to the first generic argument that
 * is a ViewBinding class, then calling that class's static inflate(LayoutInflater).
 */
package com.nortalio.core.utils

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Builds a screen's view binding from the binding type that its class gives its generic base
 * class (BaseActivity<VB, VM>, BaseFragment<VB, VM>).
 */
object BindingReflex {

    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> reflexViewBinding(aClass: Class<*>, from: LayoutInflater): VB {
        var clazz: Class<*>? = aClass
        // The climb lets a subclass of a screen that declares its binding still find it. The
        // nearest parameterized superclass with a binding argument wins.
        while (clazz != null) {
            val type = clazz.genericSuperclass
            if (type is ParameterizedType) {
                type.actualTypeArguments.forEach { arg ->
                    if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) {
                        // inflate is static, so invoke takes null as its receiver.
                        return arg.getMethod("inflate", LayoutInflater::class.java).invoke(null, from) as VB
                    }
                }
            }
            clazz = clazz.superclass
        }
        throw IllegalArgumentException("${aClass.name} names no ViewBinding type")
    }
}
