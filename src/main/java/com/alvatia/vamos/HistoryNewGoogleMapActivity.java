package com.alvatia.vamos;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so that MapViewActivity compiles; issue 3 brings the history screen itself.
 */
public class HistoryNewGoogleMapActivity extends AppCompatActivity {
}
