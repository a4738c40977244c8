/*
 * Plain mutable holder for an arc's radius, bounding oval and start, end and sweep angles.
 */
package in.pelverex.ui.activity.components;

import android.graphics.RectF;

public class ArcInfo {
    public float radius;
    public RectF ovalRectOut;

    public float startAngle;
    public float endAngle;
    public float sweepAngle;
}
