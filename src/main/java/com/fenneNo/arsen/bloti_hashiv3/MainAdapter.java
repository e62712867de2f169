/*
 * Builds each list row from the three string arrays and turns a tap on a cell into the selection
 * that KB_first edits. A tap stores the row and column in the static selectedRow and pressed, and
 * highlights the cell. It then copies the cell's stored value and flags into KB_first's buffer and
 * switches which keys are usable: TK for columns 1 and 2, and K, Q and S for column 3. getView
 * also blocks columns 1 and 2 of the selected row while that row holds no value and no flag is
 * set.
 */
package com.fenneNo.arsen.bloti_hashiv3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The row count comes from string1. string2 and string3 must be at least as long.
 */
public class MainAdapter extends ArrayAdapter<String>
{
    private final Context context;
    private final String[] string1;
    private final String[] string2;
    private final String[] string3;
    /**
     * pressed is the selected column ("1", "2" or "3") and selectedRow is the selected row.
     * KB_first reads both on every key.
     */
    static String pressed = "3";
    static int selectedRow;
    TextView first_column, second_column, third_column;
    /**
     * Static so the previously tapped cell loses its highlight when another cell is tapped.
     */
    static View activeView;
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            // The tag is the row position, stored as an Integer by getView.
            selectedRow = (Integer) view.getTag();
            if (activeView!=null)
            {
                activeView.setBackgroundResource(0);
            }
            activeView=view;
            switch (view.getId())
            {
                // Case Sveta I
                case R.id.first_column:
                    pressed = "1";
                    // findViewWithTag also checks the view itself, whose tag equals selectedRow, so
                    // the tapped cell is highlighted.
                    view.findViewWithTag(selectedRow).setBackgroundResource(R.drawable.input_focus);
                    // Loading the stored value means further digits extend it: a cell holding 12
                    // becomes 123 after pressing 3. k is loaded from the row as well, while q and
                    // s keep whatever they last held.
                    KB_first.number = MainActivity.long1[selectedRow];
                    KB_first.tk = MainActivity.booleantk1[selectedRow];
                    KB_first.k = MainActivity.booleank[selectedRow];
                    // Tanma Gasadgilebuli TKI;
                    KB_first.TK.setClickable(true);
                    KB_first.TK.setBackgroundResource(R.drawable.xml_tk);
                    KB_first.kaput.setClickable(false);
                    KB_first.quansh.setClickable(false);
                    KB_first.sur.setClickable(false);
                    KB_first.kaput.setBackgroundResource(R.drawable.num_k_ser);
                    KB_first.quansh.setBackgroundResource(R.drawable.num_q_ser);
                    KB_first.sur.setBackgroundResource(R.drawable.num_s_ser);
                    break;
                // Case Sveta II
                case R.id.second_column:
                    pressed = "2";
                    view.findViewWithTag(selectedRow).setBackgroundResource(R.drawable.input_focus);
                    KB_first.number = MainActivity.long2[selectedRow];
                    KB_first.tk = MainActivity.booleantk2[selectedRow];
                    KB_first.k = MainActivity.booleank[selectedRow];
                    // Tanma Gasadgilebuli TKI;
                    KB_first.TK.setClickable(true);
                    KB_first.TK.setBackgroundResource(R.drawable.xml_tk);
                    KB_first.kaput.setClickable(false);
                    KB_first.quansh.setClickable(false);
                    KB_first.sur.setClickable(false);
                    KB_first.kaput.setBackgroundResource(R.drawable.num_k_ser);
                    KB_first.quansh.setBackgroundResource(R.drawable.num_q_ser);
                    KB_first.sur.setBackgroundResource(R.drawable.num_s_ser);
                    break;
                // Case Kapot Qali Sur
                case R.id.third_column:
                    pressed = "3";
                    view.findViewWithTag(selectedRow).setBackgroundResource(R.drawable.input_focus);
                    // Tanma Gasadgilebuli TKI;
                    KB_first.TK.setClickable(false);
                    KB_first.TK.setBackgroundResource(R.drawable.num_tk_ser);
                    KB_first.kaput.setClickable(true);
                    KB_first.quansh.setClickable(true);
                    KB_first.sur.setClickable(true);
                    // Column 3 restores all three letter flags and the pressed look of K, Q and S
                    // from the row, so the toggles continue from the stored text.
                    KB_first.number = MainActivity.long3[selectedRow];
                    KB_first.k = MainActivity.booleank[selectedRow];
                    if (KB_first.k)
                    {
                        KB_first.kaput.setBackgroundResource(R.drawable.num_k_pressed);
                    }
                    else
                    {
                        KB_first.kaput.setBackgroundResource(R.drawable.num_k);
                    }
                    KB_first.q = MainActivity.booleanq[selectedRow];
                    if (KB_first.q)
                    {
                        KB_first.quansh.setBackgroundResource(R.drawable.num_q_pressed);
                    }
                    else
                    {
                        KB_first.quansh.setBackgroundResource(R.drawable.num_q);
                    }
                    KB_first.s = MainActivity.booleans[selectedRow];
                    if (KB_first.s)
                    {
                        KB_first.sur.setBackgroundResource(R.drawable.num_s_pressed);
                    }
                    else
                    {
                        KB_first.sur.setBackgroundResource(R.drawable.num_s);
                    }
                    break;
            }
        }
    };

    public MainAdapter(Context context, String[] string1, String[] string2, String[] string3)
    {
        // The layout id -1 is never inflated because getView builds every row itself.
        super(context, -1, string1);
        this.context = context;
        this.string1 = string1;
        this.string2 = string2;
        this.string3 = string3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row view is inflated on every call, so text, tags and listeners are set fresh each
        // time.
        View rowView = inflater.inflate(R.layout.row, parent, false);

        first_column = rowView.findViewById(R.id.first_column);
        second_column = rowView.findViewById(R.id.second_column);
        third_column = rowView.findViewById(R.id.third_column);

        first_column.setText(string1[position]);
        second_column.setText(string2[position]);
        third_column.setText(string3[position]);

        // The shared listener reads this tag to learn the tapped row.
        first_column.setTag(position);
        second_column.setTag(position);
        third_column.setTag(position);

        first_column.setOnClickListener(onClickListener);
        second_column.setOnClickListener(onClickListener);
        third_column.setOnClickListener(onClickListener);

        // Gamaghvivr Filteria Rom Tavidan Rac SveulebriVad Bebveri Ari
        if (position == selectedRow && MainActivity.long3[selectedRow] == 0
                && MainActivity.long1[selectedRow] == 0 && MainActivity.long2[selectedRow] == 0
                && !KB_first.tk && !KB_first.k && !KB_first.q && !KB_first.s)
        {
            first_column.setClickable(false);
            second_column.setClickable(false);
            third_column.setBackgroundResource(R.drawable.input_focus);
        }
        return rowView;
    }
}
