// Stand-in for the listener of the "spinerdialog" library (in.galaxyofandroid.spinerdialog).
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {

    void onClick(String item, int position);
}
