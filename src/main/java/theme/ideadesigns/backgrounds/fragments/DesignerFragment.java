/*
 * Supplies its page by inflating fragment_designer, and does not attach the view itself, because
 * the fragment manager adds the returned view to container.
 */
package theme.ideadesigns.backgrounds.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import theme.ideadesigns.backgrounds.R;

/**
 * About page that says who designed the app.
 */
public class DesignerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_designer, container, false);
    }
}
