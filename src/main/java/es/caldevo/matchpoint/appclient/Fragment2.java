/*
 * A fragment whose only job is to inflate the ventana_centros layout, passing attachToRoot as
 * false because the fragment manager attaches the view.
 */
package es.caldevo.matchpoint.appclient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import es.caldevo.matchpoint.appclient.hebron.R;

public class Fragment2 extends Fragment{
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // define fragment layout for instantiation
    return inflater.inflate(R.layout.ventana_centros, container, false);
  }
}
