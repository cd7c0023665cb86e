/*
 * Turns each MyData alarm into a row of the iteminfo layout: a 12-hour time label, a comma-joined
 * list of its days and a toggle for its active flag. MainActivity passes its own myList, so rows
 * follow that list by position, and its click handlers find alarms by matching the label text
 * built here.
 */
package sg.edu.np.AnotherAlarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

public class MyListAdapter extends ArrayAdapter {
    /**
     * The same list object MainActivity passes in, read by position in getView.
     */
    private List<MyData> myList;
    private Context context;

    public MyListAdapter(Context src, int layoutId, List objects) {
        super(src,layoutId,objects);
        myList = objects;
        context = src;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // A recycled row is reused, and every field below is overwritten, so no values from its
        // earlier alarm remain.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.iteminfo, parent, false);
        }

        //find the alarm to work with
        MyData currentData = myList.get(position);

        //fill the time
        TextView time = itemView.findViewById(R.id.txt_time);
        // Hour "12" keeps its value with PM and "00" becomes 12 AM. Hours above 12 lose 12 and get
        // PM, so "18" and "45" show "06:45PM". Other hours keep the stored value with AM.
        if(Integer.parseInt(currentData.getHour()) == 12) {
            time.setText(currentData.getHour() + ":" + currentData.getMinute() + "PM");
        }else if((Integer.parseInt(currentData.getHour())==0)) {
            time.setText("12:" + currentData.getMinute() + "AM");
        }else if (Integer.parseInt(currentData.getHour())>12) {
            int pmHour = (Integer.parseInt(currentData.getHour()) - 12);
            String t = String.format("%02d", pmHour);
            time.setText(t + ":" + currentData.getMinute() + "PM");
        }  else {
            time.setText(currentData.getHour() + ":" + currentData.getMinute() + "AM");
        }

        // Days flagged "1" are joined in Monday-to-Sunday order, with a comma before every day but
        // the first, so Monday, Wednesday and Sunday give "Mon,Wed,Sun". An alarm with no days
        // shows an empty string.
        String day = "";
        TextView days = itemView.findViewById(R.id.txt_days);
        if(currentData.getMonday().equals("1")) {
            day += "Mon";
        }
        if(currentData.getTuesday().equals("1")){
            if (!day.equals("")){
                day += ",Tue";
            }else {
                day += "Tue";
            }
        }
        if(currentData.getWednesday().equals("1")){
            if (!day.equals("")){
                day += ",Wed";
            }else {
                day += "Wed";
            }
        }
        if(currentData.getThursday().equals("1")){
            if (!day.equals("")){
                day += ",Thur";
            }else {
                day += "Thur";
            }
        }
        if(currentData.getFriday().equals("1")){
            if (!day.equals("")){
                day += ",Fri";
            }else {
                day += "Fri";
            }
        }
        if(currentData.getSaturday().equals("1")){
            if (!day.equals("")){
                day += ",Sat";
            }else {
                day += "Sat";
            }
        }
        if(currentData.getSunday().equals("1")){
            if (!day.equals("")){
                day += ",Sun";
            }else {
                day += "Sun";
            }
        }
        days.setText(day);

        ToggleButton tButton = itemView.findViewById(R.id.toggle_alarm);
        // Only "0" leaves the toggle off; any other value checks it.
        if(currentData.getActive().equals("0")) {
            tButton.setChecked(false);
        }else{
            tButton.setChecked(true);
        }

        return itemView;
    }
}
