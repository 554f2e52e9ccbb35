package com.tellatec.allbdamain.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tellatec.allbdamain.Fragments.OwnerInfoFragment;
import com.tellatec.allbdamain.Fragments.StoreInfoFragment;
import com.tellatec.allbdamain.R;
import com.tellatec.allbdamain.models.StoreInfo;

/**
 * The app's start: shows the shop's form, and the owner's form for the shop that it hands on.
 */
public class HomeActivity extends AppCompatActivity implements StoreInfoFragment.getAction {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A re-created activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new StoreInfoFragment(this, this))
                    .commit();
        }
    }

    @Override
    public void getActions(StoreInfo info) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new OwnerInfoFragment(this, info))
                .commit();
    }
}
