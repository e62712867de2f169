/*
 * Holds the score table as parallel static arrays with one entry per row, and shows it in a
 * ListView through MainAdapter beside two total views that KB_first writes. A repeating timer
 * appends an empty row to every array once the last row is filled in all three columns. The
 * options menu resets the table and the keypad state. Arrays only grow by being replaced with a
 * longer copy, so the adapter, which keeps the arrays it was given, is rebuilt after each change.
 */
package com.fenneNo.arsen.bloti_hashiv3;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The table is kept as parallel static arrays with one entry per row. All of them must stay the
 * same length, because they are indexed by MainAdapter.selectedRow.
 */
public class MainActivity extends ActionBarActivity
{

    //LongArRebi 3 svis Saxeebis Qulebisatvis
    static long[] long1 = {0}, long2 = {0}, long3 = {0};
    //StringArRebi 3 svis Saxeebis Qulebisatvis
    static String[] string1 = {""}, string2 = {""}, string3 = {""};
    //Booleanur_Arrebi Titoeuli TKis, K Q  S simvolebis Gadasawodrad
    static boolean[] booleantk1 = {false}, booleantk2 = {false}, booleank = {false},
            booleanq = {false}, booleans = {false};
    private ListView listView;
    private CountDownTimer newtimer;
    /**
     * Static so KB_first can write the column totals after each edit.
     */
    static TextView first_result, second_result;
    /**
     * Static so KB_first can call notifyDataSetChanged on whichever adapter is current.
     */
    static MainAdapter adapter;

   //StringArRebis Elementis Damatebis Funkcia
    String[] addStringMember(String[] inputed_array, String added_member)
    {
        // Returns a new array one longer, with the old entries copied and added_member last. The
        // input array is not changed, so the caller must assign the result back.
        String[] temporary_array;
        temporary_array = new String[inputed_array.length + 1];
        System.arraycopy(inputed_array, 0, temporary_array, 0, inputed_array.length);
        temporary_array[inputed_array.length] = added_member;
        return temporary_array;
    }

    //LongArRebis Elementis Damatebis Funkcia
    long[] addLongMember(long[] inputed_array, long added_member)
    {
        long[] temporary_array;
        temporary_array = new long[inputed_array.length + 1];
        System.arraycopy(inputed_array, 0, temporary_array, 0, inputed_array.length);
        temporary_array[inputed_array.length] = added_member;
        return temporary_array;
    }

    //BooleanArRebis Elementis Damatebis Funkcia
    boolean[] addBooleanMember(boolean[] inputed_array, boolean added_member)
    {
        boolean[] temporary_array;
        temporary_array = new boolean[inputed_array.length + 1];
        System.arraycopy(inputed_array, 0, temporary_array, 0, inputed_array.length);
        temporary_array[inputed_array.length] = added_member;
        return temporary_array;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Aqtivitis Dasaxva Fragmentebit
        setContentView(R.layout.activity_main);
        // Listviewsa da chamatebuls texevebis aghebeba
        listView = (ListView)findViewById(R.id.listView);
        first_result = (TextView) findViewById(R.id.first_result);
        second_result = (TextView) findViewById(R.id.second_result);
        // Shemchareblis Interfeisi listviewssatvis
        adapter = new MainAdapter(this,string1, string2, string3);
        listView.setAdapter(adapter);
        // Every 100 ms: once the last row is filled in all three columns, append a new empty row
        newtimer = new CountDownTimer(100, 100)
        {
            public void onTick(long millisUntilFinished)
            {
                // An empty string marks an unfilled cell. Writes to columns 1 and 2 always leave
                // "0", a number or "TK", while column 3 stays "" for value 0 with no letters. So
                // "5", "TK", "" adds no row, but "5", "TK", "K" does.
                if (string1[string1.length-1].length()!= 0 && string2[string2.length-1].length() !=0
                        && string3[string3.length-1].length() !=0 )
                {
                    // All eleven arrays grow together, so they keep one length and any row index
                    // stays valid for each of them.
                    long1 = addLongMember(long1, 0);
                    long2 = addLongMember(long2, 0);
                    long3 = addLongMember(long3, 0);
                    string1 = addStringMember(string1, "");
                    string2 = addStringMember(string2, "");
                    string3 = addStringMember(string3, "");
                    booleantk1 = addBooleanMember(booleantk1, false);
                    booleantk2 = addBooleanMember(booleantk2, false);
                    booleank = addBooleanMember(booleank, false);
                    booleanq = addBooleanMember(booleanq, false);
                    booleans = addBooleanMember(booleans, false);
                    // The old adapter still holds the shorter arrays, so a new one is made and the
                    // list scrolls to the new last row. selectedRow is not changed, so the keypad
                    // keeps editing the previously selected cell.
                    adapter = new MainAdapter(getApplicationContext(),string1,string2,string3);
                    listView.setAdapter(adapter);
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
            public void onFinish()
            {
                // Restarting in onFinish makes the timer repeat until onDestroy cancels it.
                start();
            }
        };
        newtimer.start();
    }
    @Override
    protected void onDestroy()
    {
        // The timer restarts itself, so it is stopped here; else it keeps this screen's list and
        // swaps adapter for one that the next screen does not show.
        newtimer.cancel();
        super.onDestroy();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any menu item resets the whole table
        switch (R.id.action_settings)
        {
            case R.id.action_settings:
                // Each array goes back to a single empty row, the same as its starting value.
                long1=new long[1];
                long1[0]=0;
                long2=new long[1];
                long2[0]=0;
                long3=new long[1];
                long3[0]=0;
                string1=new String[1];
                string1[0]="";
                string2=new String[1];
                string2[0]="";
                string3=new String[1];
                string3[0]="";
                booleantk1=new boolean[1];
                booleantk1[0]=false;
                booleantk2=new boolean[1];
                booleantk2[0]=false;
                booleank=new boolean[1];
                booleank[0]=false;
                booleanq=new boolean[1];
                booleanq[0]=false;
                booleans=new boolean[1];
                booleans[0]=false;
                KB_first.first_sum=0;
                KB_first.second_sum=0;
                KB_first.number=0;
                KB_first.tk=false;
                KB_first.k=false;
                KB_first.q=false;
                KB_first.s=false;
                // Selection returns to row 0 of column 3 with all flags off; in that state
                // MainAdapter.getView highlights that cell and blocks columns 1 and 2.
                MainAdapter.selectedRow=0;
                MainAdapter.pressed="3";
                first_result.setText("");
                second_result.setText("");
                // This needs the keypad's buttons to have been bound by KB_first.onCreateView.
                KB_first.sur.setBackgroundResource(R.drawable.num_s);
                KB_first.quansh.setBackgroundResource(R.drawable.num_q);
                KB_first.kaput.setBackgroundResource(R.drawable.num_k);
                // A new adapter is needed because every array was replaced.
                adapter=new MainAdapter(getApplicationContext(),string1,string2,string3);
                listView.setAdapter(adapter);
        }
        return true;
    }
    @Override
    public void onBackPressed()
    {
        // Opens the home screen and then ends the process, so all static table state is dropped
        // rather than kept.
        Intent exit = new Intent(Intent.ACTION_MAIN);
        exit.addCategory(Intent.CATEGORY_HOME);
        exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(exit);
        System.exit(0);
    }
}
