/*
 * Full-size overlay view that draws, for each point pair in the GameEngine's position list, a
 * dashed half circle whose diameter is the segment between the two points. Arc geometry is
 * computed once per Position by getSemicircle and cached on it as ArcInfo, so later frames only
 * redraw dashes. Coordinates of 0 count as unset: nothing is drawn until the engine's oval
 * coordinates and a position's four coordinates are all nonzero.
 */
package in.pelverex.braintrainingcon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import in.pelverex.memory.pojo.Position;
import in.pelverex.ui.activity.components.ArcInfo;

class ViewImpl extends View {
    GameEngine gameEngine = null;
    Paint paint;

    public ViewImpl(Context context, GameEngine ge) {

        super(context);
        gameEngine = ge;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ge.getConnectorStrokeSize());
        // Alpha 130 of 255 makes the connector strokes about half transparent.
        paint.setARGB(130, 227, 102, 60);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawArcedLine(canvas);
        super.onDraw(canvas);

    }

    /**
     * After this the view must not draw again, since drawArcedLine reads gameEngine without a null
     * check.
     */
    public void cleanUp() {
        this.gameEngine = null;
        this.paint = null;
    }

    public void drawArcedLine(Canvas canvas) {
        if (gameEngine.getCurrentGame() != null && gameEngine.getOvalX1() != 0 && gameEngine.getOvalY1() != 0
                && gameEngine.getOvalX2() != 0 && gameEngine.getOvalY2() != 0) {
            for (Position pos : gameEngine.getPositionList()) {
                if (pos.getX1() != 0 && pos.getY1() != 0 && pos.getX2() != 0 && pos.getY2() != 0) {

                    if (pos.getArcInfo() == null) {
                        ArcInfo arcInfo = getSemicircle(pos.getX1(), pos.getY1(), pos.getX2(), pos.getY2());

                        float constant = 1260;
                        float factor = 22;
                        // Dash length in degrees is 1260 / (22 * radius) * stroke width; 1260 / 22
                        // ≈ 57.3 ≈ 180/π, so each dash spans about one stroke width of arc length
                        // at any radius. Example: radius 100 and stroke 4 give 0.573 * 4 ≈ 2.29°.
                        float sweep = (constant / (factor * arcInfo.radius));
                        arcInfo.sweepAngle = sweep * gameEngine.getConnectorStrokeSize();
                        // The half circle spans 179° from the start angle, stopping just short of
                        // the first point.
                        arcInfo.endAngle = arcInfo.startAngle + 179;
                        pos.setArcInfo(arcInfo);
                    }

                    float posStartAngle = pos.getArcInfo().startAngle;
                    float posEndAngle = pos.getArcInfo().endAngle;
                    float sweep = pos.getArcInfo().sweepAngle;
                    // Gap between dashes equals the dash length
                    sweep = sweep * 2;

                    // Steps by twice the dash length; with start 0°, end 179° and dash 2.29°,
                    // dashes start every 4.58° from 0 to about 178.7°, giving 40 dashes.
                    for (float angle = posStartAngle; angle < posEndAngle; angle += sweep) {
                        canvas.drawArc(pos.getArcInfo().ovalRectOut, angle, pos.getArcInfo().sweepAngle, false, paint);
                    }
                }
            }
        }
    }

    /**
     * Treats (x1,y1)-(x2,y2) as a diameter: the center is the midpoint and the radius is half the
     * distance. Example: (100,200) and (300,200) give center (200,200), radius 100, oval 100,100
     * to 300,300 and start angle atan2(0,100) = 0°, pointing at the second point.
     */
    public ArcInfo getSemicircle(float x1, float y1, float x2, float y2) {

        float centerX = x1 + ((x2 - x1) / 2);
        float centerY = y1 + ((y2 - y1) / 2);


        ArcInfo arcInfo = new ArcInfo();
        arcInfo.radius = (float) (Math.sqrt(Math.pow((x2 - x1), 2) +
                Math.pow((y2 - y1), 2)) / 2);


        RectF oval = new RectF(centerX - arcInfo.radius, centerY - arcInfo.radius, centerX + arcInfo.radius, centerY + arcInfo.radius);

        arcInfo.ovalRectOut = new RectF();
        arcInfo.ovalRectOut.set(oval);

        // Android arc angles grow clockwise on screen because y points down, so the arc runs from
        // the second point around one side toward the first.
        double angle = Math.atan2(y2 - centerY, x2 - centerX);
        arcInfo.startAngle = (float) Math.toDegrees(angle);

        return arcInfo;
    }
}
