/*
 * Private argument key constants "param1" and "param2", visible only within this file.
 */
package com.nortalio.file.feature.home.v.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
