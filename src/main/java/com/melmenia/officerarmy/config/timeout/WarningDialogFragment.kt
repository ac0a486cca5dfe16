/*
 * Shows a screen with OK and cancel buttons and passes each tap to the host activity, which must
 * be an ActivityConfig. The layout is inflated in onCreateView. The fragment registers itself as
 * both buttons' click listener once the activity exists. onClick then chooses what to do from the
 * id of the tapped view.
 */
package com.melmenia.officerarmy.config.timeout

import android.app.Fragment
import android.os.Bundle
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.config.ActivityConfig

class WarningDialogFragment : Fragment(), View.OnClickListener {
    companion object {
        fun newInstance(): WarningDialogFragment {
            return WarningDialogFragment()
        }
    }

    private var btnOkay: CircledImageView? = null
    private var btnCancel: CircledImageView? = null


    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater?.inflate(R.layout.fragment_warning_dialog, container, false) ?: super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so view is set when the buttons are looked up.
        initView()
    }

    private fun initView() {
        view.findViewById<CircledImageView>(R.id.btn_ok).setOnClickListener(this@WarningDialogFragment)
        view.findViewById<CircledImageView>(R.id.btn_cancel).setOnClickListener(this@WarningDialogFragment)
    }


    override fun onClick(view: View) {
        when (view.id) {
            // Cancel reports -1 to the host in place of a time id.
            R.id.btn_cancel -> (activity as ActivityConfig).onClick(-1)
            // OK adds a fresh ScreenTimeFragment through the host.
            R.id.btn_ok -> (activity as ActivityConfig).addFragment(ScreenTimeFragment.newInstance(), "Screen Time Fragment", true, true)
        }
    }



}
