package androidx.databinding;

import android.view.View;

import com.cherrytv.R;
import com.cherrytv.databinding.ExitLayoutBinding;

/**
 * Written by hand for the data binding compiler, which does not run here: DataBindingUtil creates
 * this mapper by name, and it builds the binding of the one bound layout, exit_layout1.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.exit_layout1 ? new ExitLayoutBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
