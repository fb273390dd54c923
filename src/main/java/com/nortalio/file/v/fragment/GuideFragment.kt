/*
 * One guide page that shows a single image. newInstance stores the image's resource id in the
 * fragment arguments, and onCreateView reads it back from there, so a page the system recreates
 * still finds its image.
 */
package com.nortalio.file.v.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.nortalio.file.databinding.FragmentGuideBinding

private const val ARG_GUIDE_IMAGE = "guide_image"

/**
 * 引导页的一页：一张引导图
 */
class GuideFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView, and cleared in onDestroyView so the
     * fragment does not hold the dead view hierarchy.
     */
    private var _binding: FragmentGuideBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentGuideBinding.inflate(inflater, container, false)
        _binding = binding
        // requireArguments throws if the fragment was created without newInstance.
        binding.ivGuide.setImageResource(requireArguments().getInt(ARG_GUIDE_IMAGE))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(imageRes: Int) = GuideFragment().apply {
            arguments = Bundle().apply { putInt(ARG_GUIDE_IMAGE, imageRes) }
        }
    }
}
