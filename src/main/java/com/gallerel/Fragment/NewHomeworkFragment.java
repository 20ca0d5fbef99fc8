package com.gallerel.Fragment;

import androidx.fragment.app.Fragment;

/**
 * The create-work screen of the larger program, hosted by FragmentHolderActivity; the
 * smallest fragment that takes the holder's arguments (TEACHER_CLASS_ID, DATE).
 */
public class NewHomeworkFragment extends Fragment {
    public static String TAG = "NewHomeworkFragment";
}
