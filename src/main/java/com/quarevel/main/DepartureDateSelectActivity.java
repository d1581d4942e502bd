/*
 * Shows the departure date layout; the activity itself holds no further logic.
 */
package com.quarevel.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DepartureDateSelectActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departure_date_select);
    }
}
