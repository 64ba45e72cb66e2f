/*
 * Connects the fragment's ivRight field to the iv_right view inside the inflated layout, and
 * clears it again on unbind. unbind works once; a second call throws IllegalStateException.
 */
package com.evrirex.ott.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evrirex.ott.plugin.dangbei.R;

public class AnswerCorrectlyDialogFragment_ViewBinding implements Unbinder {
    private AnswerCorrectlyDialogFragment target;

    public AnswerCorrectlyDialogFragment_ViewBinding(AnswerCorrectlyDialogFragment target, View source) {
        this.target = target;

        // If the id is missing or the view is not an ImageView, this throws, and the message names
        // the field.
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        AnswerCorrectlyDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRight = null;
    }
}
