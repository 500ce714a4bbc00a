/*
 * Puts the reminder list that SingleTonClass holds into a vertical RecyclerView through
 * FmsDataAdapter. It shows the no-record view only when that list is empty.
 */
package com.alvatia.vamos.fmsData;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.adapter.FmsDataAdapter;
import com.alvatia.utils.SingleTonClass;
import com.alvatia.vamos.R;

/**
 * The vehicle's documents that are due soon: the reminder list of the last FMS load.
 */
public class RemainderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.remainder_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FmsDataAdapter(SingleTonClass.getInstance().getFmsReminderList(), this));
        // The list is read a second time here. When it is empty, the recycler stays in the layout
        // with no rows and the no-record view sits beside it.
        findViewById(R.id.remainder_norecord).setVisibility(SingleTonClass.getInstance().getFmsReminderList().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
