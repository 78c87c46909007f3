/*
 * Sets up the home screen's toolbar, drawer toggle and navigation listener in onCreate, then puts
 * the first fragment into the container. After that, each drawer pick either swaps the container's
 * fragment through show_fragment or starts the settings activity, and then closes the drawer. The
 * fragment container and the drawer are the only state the two paths share.
 */
package com.renvalix.sinhalaquoteimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

/**
 * Home screen, opened after the start checks and on back from the large list. It shows
 * HomeFragment first; the navigation drawer switches to the image tabs (ImageListFragment), back
 * to home, or opens the settings.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field so that onNavigationItemSelected can close the drawer after any pick.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.id_top_toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.id_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Sets the toolbar's drawer indicator to match the drawer's current open or closed state.
        drawerToggle.syncState();

        NavigationView navigationView = findViewById(R.id.id_navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Only on a fresh start. After a recreation the fragment manager restores the previous
        // fragment itself, and adding HomeFragment again would replace the screen the user was on.
        if (savedInstanceState == null) {
            show_fragment(new HomeFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            show_fragment(new HomeFragment());
        } else if (id == R.id.menu_images) {
            show_fragment(new ImageListFragment());
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(this, setting.class));
        }
        // Runs for every item, even one whose id matches no branch. Returning true marks the
        // tapped item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void show_fragment(Fragment fragment) {
        // replace removes the container's current fragment. No back stack entry is added, so back
        // does not return to the earlier fragment. commit only schedules the change on the main
        // looper, so the new fragment is not there when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment_container, fragment).commit();
    }
}
