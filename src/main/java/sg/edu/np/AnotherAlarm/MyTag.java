/*
 * Holds a single int index, which defaults to zero.
 */
package sg.edu.np.AnotherAlarm;

public class MyTag {
    int index;

    public MyTag(){
        index = 0;
    }
    public MyTag(int inx){
        index = inx;
    }
}
