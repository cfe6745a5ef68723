/*
 * Fragment that only inflates a fixed layout and shows it, with no data loading or event handling.
 */
package com.quarafen.fragments.inner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarafen.R;

public class TaskCenter_Fragment extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	private View rootView;
	private String title;


	public TaskCenter_Fragment() {
		super();
	}

	public TaskCenter_Fragment(String title) {
		this.title=title;
	}

	/**
	 * Builds a new instance every time, keeping the title in a field and a fixed section-number
	 * string in the arguments.
	 */
	public static TaskCenter_Fragment newInstance(String title) {
		TaskCenter_Fragment fragment = new TaskCenter_Fragment(title);
		Bundle args = new Bundle();
		args.putString(ARG_SECTION_NUMBER, "更多");
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_autotender_detail, container, false);
		return rootView;
	}
}
