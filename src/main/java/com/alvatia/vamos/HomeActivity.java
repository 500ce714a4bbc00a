package com.alvatia.vamos;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder so that LandingPage compiles: issue 6 writes the real home screen. Replace this file
 * with issue 6's on merge.
 */
public class HomeActivity extends AppCompatActivity {
}
