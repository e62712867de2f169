/*
 * Keypad that edits one cell of the score table held in MainActivity's static arrays, the cell
 * being chosen by MainAdapter.selectedRow and MainAdapter.pressed. Each key press goes through one
 * shared listener. The listener changes the static edit buffer number or the tk, k, q and s flags,
 * then calls writeCell. writeCell stores the value and its display text in the cell's arrays,
 * refreshes the list through MainActivity.adapter, and, for columns 1 and 2, recomputes that
 * column's total. MainAdapter copies number and the flags from a tapped cell before any key is
 * pressed, so keys continue from that cell's stored value.
 */
package com.fenneNo.arsen.bloti_hashiv3;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Keypad fragment. All editing state is static and shared with MainAdapter and MainActivity.
 * number is the value being edited for row MainAdapter.selectedRow in column
 * MainAdapter.pressed ("1", "2" or "3").
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class KB_first extends Fragment
{

    /**
     * These are only used in onCreateView to attach the listener; the listener tells keys apart by
     * view id, not by these fields.
     */
    Button one, two, three, four, five, six, seven, eight, nine, zero, clear;
    /**
     * Static so MainAdapter and MainActivity can change their clickability and drawables when the
     * selected column changes or the table is reset; they stay null until onCreateView has run.
     */
    static Button TK, kaput, quansh, sur;
    /**
     * first_sum and second_sum are rebuilt from zero on every write, so each equals its column
     * total as of the last write to that column. The length checks in appendDigit keep number at
     * 999 or below.
     */
    static long first_sum = 0, second_sum = 0, number = 0;
    /**
     * tk marks the edited cell as TK; k, q and s are the three letter toggles of column 3, and s
     * is only turned on while q is set.
     */
    static boolean tk = false, k = false, q = false, s = false;

    /**
     * The listener only acts on the current selection, so before any cell is tapped it edits row 0
     * of column 3, which are the starting values of selectedRow and pressed.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            // Digits go through appendDigit, which enforces the length limit. The other buttons
            // change the flags or number and then call writeCell directly.
            switch (view.getId())
            {
                //Michniisi Cifrebi
                case R.id.button1:
                    appendDigit(1);
                    break;
                case R.id.button2:
                    appendDigit(2);
                    break;
                case R.id.button3:
                    appendDigit(3);
                    break;
                case R.id.button4:
                    appendDigit(4);
                    break;
                case R.id.button5:
                    appendDigit(5);
                    break;
                case R.id.button6:
                    appendDigit(6);
                    break;
                case R.id.button7:
                    appendDigit(7);
                    break;
                case R.id.button8:
                    appendDigit(8);
                    break;
                case R.id.button9:
                    appendDigit(9);
                    break;
                case R.id.button0:
                    appendDigit(0);
                    break;
                //Texebis Gasadgileba
                case R.id.buttontk:
                    switch (MainAdapter.pressed)
                    {
                        // TK only if the other column of this row has none
                        case "1":
                            if (!MainActivity.booleantk2[MainAdapter.selectedRow])
                            {
                                tk=true;
                                writeCell();
                            }
                            break;
                        case "2":
                            if (!MainActivity.booleantk1[MainAdapter.selectedRow])
                            {
                                tk=true;
                                writeCell();
                            }
                            break;
                    }
                    break;
                //gamosuftavebis Gasadgileba
                case R.id.buttonc:
                    // Drops the last digit by integer division, so 123 becomes 12 and 7 becomes 0.
                    // Clearing also leaves TK, so a TK cell, whose stored value is 0, is rewritten
                    // as "0".
                    number = Math.round(number / 10);
                    tk = false;
                    writeCell();
                    break;
                //Kapotis mosvlis Gamotvla
                case R.id.buttonk:
                    // K flips on each press, and writeCell then rebuilds the column 3 text.
                    // MainAdapter makes this key unclickable while column 1 or 2 is selected.
                    if (!k)
                    {
                        k=true;
                        kaput.setBackgroundResource(R.drawable.num_k_pressed);
                    }
                    else
                    {
                        k=false;
                        kaput.setBackgroundResource(R.drawable.num_k);
                    }
                    writeCell();
                    break;
                //Qualis Mosvlis Gamotvla
                case R.id.buttonq:
                    if (!q)
                    {
                        q=true;
                        quansh.setBackgroundResource(R.drawable.num_q_pressed);
                    }
                    else
                    {
                        // Turning Q off also turns S off, which keeps S only present together with
                        // Q.
                        q=false;
                        s=false;
                        quansh.setBackgroundResource(R.drawable.num_q);
                        sur.setBackgroundResource(R.drawable.num_s);
                    }
                    writeCell();
                    break;
                //Garmes Mosvlis Gamotvla
                case R.id.buttons:
                    // S is ignored unless Q is on; no writeCell happens, so the cell keeps its
                    // text.
                    if (q)
                    {
                        if (!s)
                        {
                            s=true;
                            sur.setBackgroundResource(R.drawable.num_s_pressed);
                        }
                        else
                        {
                            s=false;
                            sur.setBackgroundResource(R.drawable.num_s);
                        }
                        writeCell();
                    }
                    break;
            }
        }
    };
    /**
     * Writes number and the flags into the selected cell of column pressed, then refreshes the
     * list. It must run after every change to number or the flags, because the list and
     * MainActivity's new-row check read the stored arrays, not the buffer.
     */
    void writeCell()
    {
        switch (MainAdapter.pressed)
        {
            // Sveta I
            case "1":
                // A TK cell is stored as value 0 with text "TK", so it adds nothing to the total.
                // number is reset so the next digit starts a new value instead of extending the
                // old one.
                if (tk)
                {
                    MainActivity.booleantk1[MainAdapter.selectedRow] = true;
                    MainActivity.long1[MainAdapter.selectedRow] = 0;
                    MainActivity.string1[MainAdapter.selectedRow] = "TK";
                    MainActivity.adapter.notifyDataSetChanged();
                    first_sum = 0;
                    number = 0;
                    // The whole column is summed each time, so a cell's earlier value is simply
                    // replaced. For example, cells 5, 12 and TK give 17.
                    for (int i = 0; i < MainActivity.long1.length; i++)
                    {
                        first_sum = first_sum + MainActivity.long1[i];
                    }
                }
                else
                {
                    // A plain value clears this cell's TK mark. The text is the decimal number, so
                    // 0 shows as "0", which counts as filled for MainActivity's new-row check.
                    MainActivity.booleantk1[MainAdapter.selectedRow] = false;
                    MainActivity.long1[MainAdapter.selectedRow] = number;
                    MainActivity.string1[MainAdapter.selectedRow] = Long.toString(number);
                    MainActivity.adapter.notifyDataSetChanged();
                    first_sum = 0;
                    for (int i = 0; i < MainActivity.long1.length; i++)
                    {
                        first_sum = first_sum + MainActivity.long1[i];
                    }
                }
                MainActivity.first_result.setText(Long.toString(first_sum));
                break;
            // Sveta II
            case "2":
                // Column 2 mirrors column 1, using long2, string2, booleantk2 and second_result.
                if (tk)
                {
                    MainActivity.booleantk2[MainAdapter.selectedRow] = true;
                    MainActivity.long2[MainAdapter.selectedRow] = 0;
                    MainActivity.string2[MainAdapter.selectedRow] = "TK";
                    MainActivity.adapter.notifyDataSetChanged();
                    second_sum = 0;
                    number = 0;
                    for (int i = 0; i < MainActivity.long2.length; i++)
                    {
                        second_sum = second_sum + MainActivity.long2[i];
                    }
                }
                else
                {
                    MainActivity.booleantk2[MainAdapter.selectedRow] = false;
                    MainActivity.long2[MainAdapter.selectedRow] = number;
                    MainActivity.string2[MainAdapter.selectedRow] = Long.toString(number);
                    MainActivity.adapter.notifyDataSetChanged();
                    second_sum = 0;
                    for (int i = 0; i < MainActivity.long2.length; i++)
                    {
                        second_sum = second_sum + MainActivity.long2[i];
                    }
                }
                MainActivity.second_result.setText(Long.toString(second_sum));
                break;
            // Kapot Qalis Sur
            case "3":
                // Column 3 has no total; long3 is read back by MainAdapter when the cell is tapped
                // and in its highlight check.
                MainActivity.long3[MainAdapter.selectedRow] = number;
                // The text is the number followed by the set letters in the order K, Q, S, and the
                // number is left out when it is 0. So 12 with K and Q gives "12 K Q", 0 with Q
                // gives "Q", and 0 with no letters gives "", which keeps the row open for
                // MainActivity's new-row check. Every branch writes all three boolean arrays, so
                // they always match the text.
                if (number == 0)
                {
                    if (k)
                    {
                        MainActivity.booleank[MainAdapter.selectedRow] = true;
                        if (q)
                        {
                            MainActivity.booleanq[MainAdapter.selectedRow] = true;
                            if (s)
                            {
                                MainActivity.booleans[MainAdapter.selectedRow] = true;
                                MainActivity.string3[MainAdapter.selectedRow] = "K Q S";
                            }
                            else
                            {
                                MainActivity.booleans[MainAdapter.selectedRow] = false;
                                MainActivity.string3[MainAdapter.selectedRow] = "K Q";
                            }
                        }
                        else
                        {
                            MainActivity.booleanq[MainAdapter.selectedRow] = false;
                            MainActivity.booleans[MainAdapter.selectedRow] = false;
                            MainActivity.string3[MainAdapter.selectedRow] = "K";
                        }
                    }
                    else
                    {
                        MainActivity.booleank[MainAdapter.selectedRow] = false;
                        if (q)
                        {
                            MainActivity.booleanq[MainAdapter.selectedRow] = true;
                            if (s)
                            {
                                MainActivity.booleans[MainAdapter.selectedRow] = true;
                                MainActivity.string3[MainAdapter.selectedRow] = "Q S";
                            }
                            else
                            {
                                MainActivity.booleans[MainAdapter.selectedRow] = false;
                                MainActivity.string3[MainAdapter.selectedRow] = "Q";
                            }
                        }
                        else
                        {
                            MainActivity.booleanq[MainAdapter.selectedRow] = false;
                            MainActivity.booleans[MainAdapter.selectedRow] = false;
                            MainActivity.string3[MainAdapter.selectedRow] = "";
                        }
                    }
                }
                else
                {
                    if (k)
                    {
                        MainActivity.booleank[MainAdapter.selectedRow] = true;
                        if (q)
                        {
                            MainActivity.booleanq[MainAdapter.selectedRow] = true;
                            if (s)
                            {
                                MainActivity.booleans[MainAdapter.selectedRow] = true;
                                MainActivity.string3[MainAdapter.selectedRow] = Long.toString(number) + " K Q S";
                            }
                            else
                            {
                                MainActivity.booleans[MainAdapter.selectedRow] = false;
                                MainActivity.string3[MainAdapter.selectedRow] = Long.toString(number) + " K Q";
                            }
                        }
                        else
                        {
                            MainActivity.booleanq[MainAdapter.selectedRow] = false;
                            MainActivity.booleans[MainAdapter.selectedRow] = false;
                            MainActivity.string3[MainAdapter.selectedRow] = Long.toString(number) + " K";
                        }

                    }
                    else
                    {
                        MainActivity.booleank[MainAdapter.selectedRow] = false;
                        if (q)
                        {
                            MainActivity.booleanq[MainAdapter.selectedRow] = true;
                            if (s)
                            {
                                MainActivity.booleans[MainAdapter.selectedRow] = true;
                                MainActivity.string3[MainAdapter.selectedRow] = Long.toString(number) + " Q S";
                            }
                            else
                            {
                                MainActivity.booleans[MainAdapter.selectedRow] = false;
                                MainActivity.string3[MainAdapter.selectedRow] = Long.toString(number) + " Q";
                            }
                        }
                        else
                        {
                            MainActivity.booleanq[MainAdapter.selectedRow] = false;
                            MainActivity.booleans[MainAdapter.selectedRow] = false;
                            MainActivity.string3[MainAdapter.selectedRow] = Long.toString(number);
                        }
                    }
                }
                MainActivity.adapter.notifyDataSetChanged();
                break;
        }
    }
    /**
     * Appends digit i only while the cell's current text is short enough. Columns 1 and 2 allow up
     * to three characters: "12" plus 5 gives 125, and a digit pressed on "125" is ignored.
     */
    void appendDigit(long i)
    {
        switch (MainAdapter.pressed)
        {
            case "1":
                if(MainActivity.string1[MainAdapter.selectedRow].length()<3)
                {

                    number=number*10+i;
                    // A digit turns a TK cell back into a number; TK left number at 0, so the
                    // digit becomes the whole value.
                    tk = false;
                    writeCell();
                }
                break;
            case "2":
                if(MainActivity.string2[MainAdapter.selectedRow].length()<3)
                {
                    number=number*10+i;
                    tk = false;
                    writeCell();
                }
                break;
            case "3":
                // The column 3 limit counts letters too. "5" plus 7 gives "57", and "K" still
                // takes one digit, but "5 K" or "K Q" take none. Pressing 0 on an empty cell with
                // no letters keeps the text "", since number stays 0.
                if(MainActivity.string3[MainAdapter.selectedRow].length()<2)
                {
                    number=number*10+i;
                    writeCell();
                }
                break;
        }
    }


    /**
     * Inflates the keypad, binds all fifteen keys and gives each the same listener. The static key
     * fields are replaced each time the view is created, so MainAdapter always reaches the current
     * buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // Fragmentis Dasaxva Tavidanve
        View view =  inflater.inflate(R.layout.fragment_kb_first,container,false);
        //Michniisi Cifrebis Xelda Aghebeba
        one = view.findViewById(R.id.button1);
        two = view.findViewById(R.id.button2);
        three = view.findViewById(R.id.button3);
        four = view.findViewById(R.id.button4);
        five = view.findViewById(R.id.button5);
        six = view.findViewById(R.id.button6);
        seven = view.findViewById(R.id.button7);
        eight = view.findViewById(R.id.button8);
        nine = view.findViewById(R.id.button9);
        TK = view.findViewById(R.id.buttontk);
        zero = view.findViewById(R.id.button0);
        clear = view.findViewById(R.id.buttonc);
        kaput = view.findViewById(R.id.buttonk);
        quansh = view.findViewById(R.id.buttonq);
        sur = view.findViewById(R.id.buttons);
        //OnClickListeneris Mibmeba
        one.setOnClickListener(onClickListener);
        two.setOnClickListener(onClickListener);
        three.setOnClickListener(onClickListener);
        four.setOnClickListener(onClickListener);
        five.setOnClickListener(onClickListener);
        six.setOnClickListener(onClickListener);
        seven.setOnClickListener(onClickListener);
        eight.setOnClickListener(onClickListener);
        nine.setOnClickListener(onClickListener);
        TK.setOnClickListener(onClickListener);
        zero.setOnClickListener(onClickListener);
        clear.setOnClickListener(onClickListener);
        kaput.setOnClickListener(onClickListener);
        quansh.setOnClickListener(onClickListener);
        sur.setOnClickListener(onClickListener);
        return view;
    }
}
