/*
 * A fragment for one page of a paged view, whose layout depends on the page number passed to
 * newInstance. The number travels in the arguments bundle so it survives fragment re-creation;
 * onCreate reads it back and onCreateView uses it.
 */
package ru.dormelio.flytweaksre;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PageFragment extends Fragment {

  static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";

  int pageNumber;

  static PageFragment newInstance(int page) {
    PageFragment pageFragment = new PageFragment();
    Bundle arguments = new Bundle();
    arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
    pageFragment.setArguments(arguments);
    return pageFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = null;
    // Pages 0 to 3 map to tab1 to tab4, and any other number returns a null view.
    if (pageNumber == 0) {
      view = inflater.inflate(R.layout.tab1, null);
    } else if (pageNumber == 1) {
    	
      view = inflater.inflate(R.layout.tab2, null);
    } else if (pageNumber == 2) {
    	
      view = inflater.inflate(R.layout.tab3, null);
    } else if (pageNumber == 3) {
    	
      view = inflater.inflate(R.layout.tab4, null);
    }
    return view;
  }
}
