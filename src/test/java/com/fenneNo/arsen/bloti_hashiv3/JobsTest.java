/*
 * Drives the app's table screen through Robolectric the way a finger would, with one test per job
 * and then tests of the rules those jobs rest on. Each test starts from Start.launch(), which runs
 * the splash and its timer and then opens the table activity. The helpers find a cell by row and
 * column in the list, tap only views that are clickable, and then run the main looper so the
 * screen settles before any assertion. shows() reads a background back by the drawable resource it
 * was built from.
 */
package com.fenneNo.arsen.bloti_hashiv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.security.Permission;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of ../shared/JOBS.md, one test each, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest
{
    /**
     * The view ids of the three cells inside each row, named by the column numbers the tests speak
     * of.
     */
    static final int ONE = R.id.first_column, TWO = R.id.second_column, THREE = R.id.third_column;
    /**
     * Set anew before each test; newRow swaps in the recreated activity so the helpers read the
     * new screen.
     */
    MainActivity activity;

    @Before
    public void launch() throws Exception
    {
        // Start keeps the controller in Start.table, so a test can recreate this same activity
        // later.
        activity = Start.launch();
    }

    /** The table is static: the menu's reset leaves it as at the start for the next test. */
    @After
    public void reset()
    {
        // clickMenuItem on the shadow calls the activity's menu handler without any menu being
        // opened.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
    }

    void idle(long millis)
    {
        // The main looper is paused, so taps and delayed work only take effect when its clock is
        // moved on here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    ListView list()
    {
        return (ListView) activity.findViewById(R.id.listView);
    }

    TextView cell(int row, int column)
    {
        // getChildAt counts from the first visible row, not from the adapter's start, so the row
        // is shifted; with rows 2 to 5 visible, row 5 is child 3.
        return list().getChildAt(row - list().getFirstVisiblePosition()).findViewById(column);
    }

    String text(int row, int column)
    {
        return cell(row, column).getText().toString();
    }

    String total(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap as a finger gives it: a view that is not clickable takes none. */
    void tap(View view)
    {
        // performClick would run the listener even on a view that is not clickable, so this check
        // keeps the tests from pressing what the app has turned off.
        if (view.isClickable())
        {
            view.performClick();
        }
        // Runs posted work even when nothing was clicked.
        idle(0);
    }

    void tap(int row, int column)
    {
        tap(cell(row, column));
    }

    void keys(int... ids)
    {
        for (int id : ids)
        {
            tap(activity.findViewById(id));
        }
    }

    boolean shows(View view, int drawable)
    {
        // A view with no background is never a match.
        return view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawable;
    }

    /** Fills the last row: points in columns 1 and 2, a digit in column 3, and waits for the new row. */
    void fillRow(int row, int first, int second)
    {
        // Column 3 gets its digit first, since pickCell shows that columns 1 and 2 take no tap on
        // a fresh row.
        tap(row, THREE);
        keys(R.id.button5);
        tap(row, ONE);
        keys(first);
        tap(row, TWO);
        keys(second);
        // Gives the app time to add the next row, which the callers then read as row + 1.
        idle(100);
    }

    @Test
    public void start()
    {
        assertTrue(activity.getSupportActionBar().isShowing());
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().findItem(R.id.action_settings).isVisible());
        // A fresh table has one row with all three cells empty and column 3 picked.
        assertEquals(1, list().getCount());
        assertEquals("", text(0, ONE) + text(0, TWO) + text(0, THREE));
        assertTrue(shows(cell(0, THREE), R.drawable.input_focus));
        assertEquals("", total(R.id.first_result) + total(R.id.second_result));
        assertTrue(activity.findViewById(R.id.buttonc).isShown());
        assertTrue(activity.findViewById(R.id.buttons).isShown());
    }

    @Test
    public void pickCell()
    {
        // On a fresh row the points columns cannot be picked until column 3 holds input.
        assertFalse(cell(0, ONE).isClickable());
        assertFalse(cell(0, TWO).isClickable());
        // 5 and K go to column 3, and after that column 2 can be picked.
        keys(R.id.button5, R.id.buttonk);
        tap(0, TWO);
        assertTrue(shows(cell(0, TWO), R.drawable.input_focus));
        // While a points cell is picked, TK is offered and K, Q and S are off, as their _ser
        // drawables show.
        assertTrue(activity.findViewById(R.id.buttontk).isClickable());
        assertTrue(shows(activity.findViewById(R.id.buttontk), R.drawable.xml_tk));
        for (int key : new int[] {R.id.buttonk, R.id.buttonq, R.id.buttons})
        {
            assertFalse(activity.findViewById(key).isClickable());
        }
        assertTrue(shows(activity.findViewById(R.id.buttonk), R.drawable.num_k_ser));
        assertTrue(shows(activity.findViewById(R.id.buttonq), R.drawable.num_q_ser));
        assertTrue(shows(activity.findViewById(R.id.buttons), R.drawable.num_s_ser));
        keys(R.id.button7);
        tap(0, THREE);
        tap(0, ONE);
        // Picking another cell takes the focus drawable off the old one, leaving no background.
        assertNull(cell(0, THREE).getBackground());
        assertTrue(shows(cell(0, ONE), R.drawable.input_focus));
        // Back in column 3 the keys show that cell's state: K looks pressed because the cell holds
        // K, Q is plain and can be tapped, and TK is off.
        tap(0, THREE);
        assertFalse(activity.findViewById(R.id.buttontk).isClickable());
        assertTrue(shows(activity.findViewById(R.id.buttontk), R.drawable.num_tk_ser));
        assertTrue(activity.findViewById(R.id.buttonq).isClickable());
        assertTrue(shows(activity.findViewById(R.id.buttonk), R.drawable.num_k_pressed));
        assertTrue(shows(activity.findViewById(R.id.buttonq), R.drawable.num_q));
        // Picking column 2 again appends to it, so the earlier 7 is kept: 7 then 1 gives 71.
        tap(0, TWO);
        keys(R.id.button1);
        assertEquals("71", text(0, TWO));
    }

    @Test
    public void points()
    {
        // Row 0 holds 1 and 2. Typing 3 and 4 makes 34, so the first total is 1 + 34 = 35. C drops
        // the last digit, 34 to 3, which gives a total of 1 + 3 = 4, and the second total keeps
        // row 0's 2.
        fillRow(0, R.id.button1, R.id.button2);
        tap(1, ONE);
        keys(R.id.button3, R.id.button4);
        assertEquals("34", text(1, ONE));
        assertEquals("35", total(R.id.first_result));
        keys(R.id.buttonc);
        assertEquals("3", text(1, ONE));
        assertEquals("4", total(R.id.first_result));
        assertEquals("2", total(R.id.second_result));
    }

    @Test
    public void tk()
    {
        // TK counts as nothing, so the total of 8 comes from row 0 alone; typing 3 over TK gives 8
        // + 3 = 11.
        fillRow(0, R.id.button8, R.id.button1);
        tap(1, ONE);
        keys(R.id.button9, R.id.buttontk);
        assertEquals("TK", text(1, ONE));
        assertEquals("8", total(R.id.first_result));
        keys(R.id.button3);
        assertEquals("3", text(1, ONE));
        assertEquals("11", total(R.id.first_result));
    }

    @Test
    public void columnThree()
    {
        // Letters follow the digits in the fixed order K, Q, S whatever the order they were typed
        // in, so Q and then K shows "12 K Q".
        keys(R.id.button1, R.id.button2, R.id.buttonq);
        assertEquals("12 Q", text(0, THREE));
        keys(R.id.buttonk);
        assertEquals("12 K Q", text(0, THREE));
        keys(R.id.buttons);
        assertEquals("12 K Q S", text(0, THREE));
        // Each C takes off one digit, 12 to 1 to none, and leaves the letters. Q then turns Q off,
        // which also clears S, so only K is left.
        keys(R.id.buttonc, R.id.buttonc, R.id.buttonq);
        assertEquals("K", text(0, THREE));
        // A digit typed later still goes before the letters.
        keys(R.id.button5);
        assertEquals("5 K", text(0, THREE));
    }

    @Test
    public void newRow()
    {
        // Turning the phone makes the table's screen anew; rows must still come on the new one.
        activity = (MainActivity) Start.table.recreate().get();
        // Five filled rows each add a row, which makes six. A last visible position of 5 means the
        // list shows the new empty row.
        for (int row = 0; row < 5; row++)
        {
            fillRow(row, R.id.button1, R.id.button2);
        }
        assertEquals(6, list().getCount());
        assertEquals(5, list().getLastVisiblePosition());
        assertEquals("", text(5, ONE) + text(5, TWO) + text(5, THREE));
    }

    @Test
    public void resetMenu()
    {
        fillRow(0, R.id.button1, R.id.button2);
        tap(1, THREE);
        keys(R.id.buttonq);
        // The reset also clears a row that is still being filled and the Q key's pressed look, and
        // it picks column 3 again so typing goes there.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle(0);
        assertEquals(1, list().getCount());
        assertEquals("", text(0, ONE) + text(0, TWO) + text(0, THREE));
        assertEquals("", total(R.id.first_result) + total(R.id.second_result));
        assertTrue(shows(activity.findViewById(R.id.buttonq), R.drawable.num_q));
        assertTrue(shows(cell(0, THREE), R.drawable.input_focus));
        keys(R.id.button7);
        assertEquals("7", text(0, THREE));
    }

    @Test
    public void back()
    {
        // Turns System.exit into an exception and records the code, so the test can check that the
        // app exits with 0.
        class NoExit extends SecurityManager
        {
            Integer status;

            /**
             * Allowing every permission keeps the rest of the run working while this manager is
             * set.
             */
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int code)
            {
                status = code;
                // Throwing stops the exit, so the JVM that runs the tests stays up.
                throw new SecurityException("exit " + code);
            }
        }
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try
        {
            // Both down and up are sent, as back handling may act on either one.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        catch (SecurityException exited)
        {
        }
        finally
        {
            // Removing the manager here means later tests run without it, whether or not exit was
            // called.
            System.setSecurityManager(null);
        }
        // A null status would mean exit was never called.
        assertEquals(Integer.valueOf(0), noExit.status);
        // Besides exiting, the app also starts the home screen.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Columns 1 and 2 take three characters, column 3 two; C on one digit leaves 0. */
    @Test
    public void lengthLimitsAndClear()
    {
        // The third digit is dropped because column 3 holds two.
        keys(R.id.button1, R.id.button2, R.id.button3);
        assertEquals("12", text(0, THREE));
        tap(0, ONE);
        keys(R.id.button4, R.id.button5, R.id.button6, R.id.button7);
        assertEquals("456", text(0, ONE));
        tap(0, TWO);
        // C on a single digit leaves 0 rather than an empty cell, and the total then reads 0.
        keys(R.id.button7, R.id.buttonc);
        assertEquals("0", text(0, TWO));
        assertEquals("0", total(R.id.second_result));
    }

    /** TK is refused where the other column of the row has it; C takes it away too. */
    @Test
    public void tkRefusedAndCleared()
    {
        keys(R.id.button5);
        tap(0, ONE);
        keys(R.id.buttontk);
        tap(0, TWO);
        // Column 1 already holds TK, so column 2 stays empty.
        keys(R.id.buttontk);
        assertEquals("", text(0, TWO));
        tap(0, ONE);
        // C turns TK into 0, and after that column 2 accepts TK.
        keys(R.id.buttonc);
        assertEquals("0", text(0, ONE));
        tap(0, TWO);
        keys(R.id.buttontk);
        assertEquals("TK", text(0, TWO));
    }

    /** S is ignored while Q is off, and turning Q off clears S, also when the cell is picked again. */
    @Test
    public void surNeedsQuansh()
    {
        keys(R.id.buttons);
        assertEquals("", text(0, THREE));
        // Q on, then S, then Q off, which clears S again, so "3" is left.
        keys(R.id.button3, R.id.buttonq, R.id.buttons, R.id.buttonq);
        assertEquals("3", text(0, THREE));
        assertTrue(shows(activity.findViewById(R.id.buttons), R.drawable.num_s));
        // Picking the cell again reads its state back into the keys; S is not shown as pressed.
        tap(0, ONE);
        tap(0, THREE);
        assertTrue(shows(activity.findViewById(R.id.buttons), R.drawable.num_s));
        // Turning Q on again does not bring S back.
        keys(R.id.buttonq);
        assertEquals("3 Q", text(0, THREE));
    }

    @Test
    public void noNewRowWhileACellIsEmpty()
    {
        keys(R.id.button5);
        tap(0, ONE);
        keys(R.id.button1);
        // This waits longer than fillRow's 100 ms, yet column 2 is empty, so no row is added.
        idle(300);
        assertEquals(1, list().getCount());
    }
}
