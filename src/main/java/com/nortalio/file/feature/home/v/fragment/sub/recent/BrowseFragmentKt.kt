/*
 * Defines "param1" and "param2" argument keys, private to this file.
 */
package com.nortalio.file.feature.home.v.fragment.sub.recent

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
