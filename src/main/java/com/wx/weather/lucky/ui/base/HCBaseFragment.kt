/*
 * Base for fragments that gives subclasses a layout hook, a view-setup hook and a data hook, run
 * in that order once the view exists. Data loading can therefore rely on views already being set
 * up. It also holds one progress dialog, made on first use and not cancelable, that subclasses
 * show with a string resource and dismiss.
 */
package com.wx.weather.lucky.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Inflates the layout, then runs initView and initData. */
abstract class HCBaseFragment : Fragment() {
    /**
     * Made on first show and then reused, so repeated calls change one dialog's message instead of
     * stacking dialogs.
     */
    private var progressDialog: ProgressDialog? = null

    abstract fun setLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * message is a string resource id, not text.
     */
    fun showProgressDialog(message: Int) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext()).apply { setCancelable(false) }
        }
        progressDialog!!.setMessage(getString(message))
        progressDialog!!.show()
    }

    fun dismissProgressDialog() {
        // Does nothing if the dialog was never shown.
        progressDialog?.dismiss()
    }
}
