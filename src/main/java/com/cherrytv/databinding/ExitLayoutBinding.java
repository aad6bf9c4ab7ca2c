package com.cherrytv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cherrytv.R;

/**
 * Written by hand for the data binding compiler, which does not run here: the binding of
 * layout exit_layout1, with a field for each view that has an id. It binds no variables.
 */
public class ExitLayoutBinding extends ViewDataBinding {
    public final TextView versionTips;
    public final TextView userId;
    public final TextView dayTips;
    public final Button exitBtn;
    public final Button cancelBtn;

    public ExitLayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        versionTips = root.findViewById(R.id.version_tips);
        userId = root.findViewById(R.id.user_id);
        dayTips = root.findViewById(R.id.day_tips);
        exitBtn = root.findViewById(R.id.exit_btn);
        cancelBtn = root.findViewById(R.id.cancel_btn);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
