/*
 * Shows a fixed layout and keeps two optional string arguments. newInstance packs both strings
 * into the fragment's arguments Bundle, and onCreate reads them back into param1 and param2.
 * onCreateView inflates fragment_path_selection directly instead of calling super. initView sets
 * nothing up.
 */
package com.nortalio.file.feature.document.v.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.nortalio.file.core.base.base.BaseViewModel
import com.nortalio.file.core.common.v.app.AppFragment
import com.nortalio.file.feature.document.R
import com.nortalio.file.feature.document.databinding.FragmentPathSelectionBinding

private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"

class PathSelectionFragment : AppFragment<FragmentPathSelectionBinding, BaseViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = PathSelectionFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }

    override val mViewModel: BaseViewModel by viewModels()
    private var param1: String? = null
    private var param2: String? = null

    override fun FragmentPathSelectionBinding.initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, and then both fields
        // stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false means the container only supplies layout parameters. The fragment manager
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_path_selection, container, false)
    }


}
