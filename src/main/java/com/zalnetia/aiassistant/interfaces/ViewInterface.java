package com.zalnetia.aiassistant.interfaces;

import android.view.View;

/**
 * Click callback that passes the clicked view.
 */
public interface ViewInterface {
    void onClick(View v);
}
