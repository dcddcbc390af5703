/*
 * A rotatable board tile whose open edges are numbered 1 top, 2 right, 3 bottom, 4 left, the order
 * drawEdges uses. A tap starts a two-frame rotation: each draw() advances the Animation one frame
 * and copies its index into currentAngle. When the rotation ends, draw() asks the current Level to
 * re-analyze. Edge queries turn activeEdges by angle / 2 quarter turns, using either the current
 * angle or the solution angle, so both can be compared with neighbours. Subclasses must assign
 * animation and activeEdges before draw, setAngle or setConnected are used.
 */
package com.pribeza.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;

import com.pribeza.Terminals;
import com.pribeza.level.Level;

public class Sprite {
    private static final String LOG = "Terminals/Sprite";
    /**
     * Frame source for this tile; draw, setAngle and setConnected dereference it.
     */
    Animation animation;
    /**
     * When non-null it is returned as is; otherwise the complement is recomputed on every call.
     */
    private int[] solutionInactiveEdges;
    private Bitmap bitmap;
    /**
     * Grid cell of this tile, recorded with each move in touch().
     */
    public int matrixX, matrixY;
    public float x, y; //pixel coordinates
    public float movex, movey;  //delta
    private boolean visible = false;
    /**
     * Open edges at angle 0, as numbers 1 to 4.
     */
    int[] activeEdges;
    /**
     * Animation frame index; two units make one quarter turn in the edge math.
     */
    private int currentAngle = 0;
    private int solutionAngle = 0;
    private boolean connected = false;
    /**
     * Rotation frames still to draw; touch sets it to 2 and draw counts it down to 0.
     */
    private int animatingIndex;

    public enum SpriteType {
        knee, line, fork, terminal, server
    }

    public Sprite(Bitmap bm, float xPos, float yPos) {
        this.visible = false;
        this.bitmap = bm;
        this.x = xPos;
        this.y = yPos;
        movex = 0;
        movey = 0;
    }

    public void move() {
        x += movex;
        y += movey;
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
    }

    public boolean getVisible() {
        return this.visible;
    }

    /**
     * Nothing is drawn while invisible. During a rotation each frame marks the tile unconnected,
     * because its edges are moving. On the last frame the level is asked to re-analyze, which can
     * set connected again. Outside a rotation the current frame is redrawn unchanged.
     */
    public void draw(Canvas canvas) {
        if (this.visible) {
            if (animatingIndex > 0) {
                animatingIndex--;
                setConnected(false);
                bitmap = animation.getNextDrawable();
                currentAngle = animation.getIndex();
                if (animatingIndex == 0)
                    Level.currentLevel.requestAnalyze();
            } else {
                bitmap = animation.getCurrentDrawable();
            }
            canvas.drawBitmap(bitmap, x, y, null);
            drawEdges(canvas);
        }
    }

    /**
     * Only in difficulties a1 to a4, draws a 3 px black line along each side that is closed in the
     * solution. For example, solution-inactive edges {1,4} give lines on the top and left sides of
     * the bitmap.
     */
    private void drawEdges(Canvas canvas) {
        if (Level.currentLevel.getDifficulty() == Level.Difficulty.a1 ||
                Level.currentLevel.getDifficulty() == Level.Difficulty.a2 ||
                Level.currentLevel.getDifficulty() == Level.Difficulty.a3 ||
                Level.currentLevel.getDifficulty() == Level.Difficulty.a4) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int tmp[] = this.getSolutionInactiveEdges();
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3);
            for (int i : tmp) {
                if (i == 1)
                    canvas.drawLine(x, y, width + x, y, paint);
                if (i == 2)
                    canvas.drawLine(width + x, y, width + x, height + y, paint);
                if (i == 3)
                    canvas.drawLine(x, height + y, width + x, height + y, paint);
                if (i == 4)
                    canvas.drawLine(x, y, x, height + y, paint);
            }
        }
    }

    public void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
    }

    public void setBitmap(int drawableId) {
        bitmap = Terminals.getBitmap(drawableId);
    }

    public int getAngle() {
        return currentAngle;
    }

    /**
     * Keeps the animation frame in step with the angle, so the next draw shows the matching
     * bitmap.
     */
    public void setAngle(int angle) {
        currentAngle = angle;
        animation.setIndex(angle);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        animation.setConnected(connected);
    }

    public int getSolutionAngle() {
        return solutionAngle;
    }

    public void setSolutionAngle(int solutionAngle) {
        this.solutionAngle = solutionAngle;
    }

    /**
     * Taps during a rotation are ignored. Otherwise the move is recorded with the global
     * direction, the new move count is posted, and the rotation is started in that direction.
     */
    public void touch() {
        if (animatingIndex == 0) {
            animatingIndex = 2;
            Level.currentLevel.getMoves().add(matrixX, matrixY, Animation.getGlobalDirection());
            postMoves();
            animation.setDirection(Animation.getGlobalDirection());
        }
    }

    /**
     * Rotates in the opposite direction to the given one and posts the count, but records no move.
     */
    public void touchUndo(Animation.Direction direction) {
        if (animatingIndex == 0) {
            animatingIndex = 2;
            animation.setDirection(Animation.getOppositeDirection(direction));
            postMoves();
        }
    }

    public boolean isAnimating() {
        return animatingIndex != 0;
    }

    /**
     * Sends the move count as a string under the key "moves" to the app's moves handler.
     */
    private void postMoves() {
        Bundle b = new Bundle();
        Message msg = new Message();
        b.putString("moves", Level.currentLevel.getMoves().countString());
        msg.setData(b);
        Terminals.getInstance().getMovesHandler().sendMessage(msg);
    }

    /**
     * Rotates a copy of each edge by currentAngle / 2 and wraps it into 1 to 4. For example, with
     * edge 3 and angle 2: 3 + 1 = 4, 4 % 4 = 0, which maps to 4. With angle 4: 3 + 2 = 5, which
     * gives 1.
     */
    public int[] getActiveEdges() {
        int result[] = activeEdges.clone();
        for (int i = 0; i < activeEdges.length; i++) {
            result[i] += currentAngle / 2;
            result[i] %= 4;
            if (result[i] == 0)
                result[i] = 4;
        }
        return result;
    }

    /**
     * Same rotation as getActiveEdges, using solutionAngle instead.
     */
    public int[] getSolutionEdges() {
        int result[] = activeEdges.clone();
        for (int i = 0; i < activeEdges.length; i++) {
            result[i] += solutionAngle / 2;
            result[i] %= 4;
            if (result[i] == 0)
                result[i] = 4;
        }
        return result;
    }

    /**
     * Returns the edges from 1 to 4 that are missing from getSolutionEdges, in ascending order.
     * For example, {4} gives {1,2,3}. The array size assumes the solution edges are distinct.
     */
    public int[] getSolutionInactiveEdges() {
        int edges[];
        if (solutionInactiveEdges == null) {
            int solutionEdges[] = getSolutionEdges();
            edges = new int[4 - solutionEdges.length];
            int index = 0;
            for (int x = 1; x < 5; x++) {
                boolean found = false;
                for (int i : solutionEdges) {
                    if (i == x)
                        found = true;
                }
                if (!found) {
                    edges[index] = x;
                    index++;
                }
            }
        } else
            edges = solutionInactiveEdges;
        return edges;
    }

    public boolean hasActiveEdge(int edge) {
        for (int i : getActiveEdges())
            if (i == edge)
                return true;
        return false;
    }

    /**
     * Always false outside difficulties a1 to a4, matching where drawEdges draws.
     */
    public boolean hasSolutionInactiveEdge(int edge) {
        if (Level.currentLevel.getDifficulty() == Level.Difficulty.a1
                || Level.currentLevel.getDifficulty() == Level.Difficulty.a2
                || Level.currentLevel.getDifficulty() == Level.Difficulty.a3
                || Level.currentLevel.getDifficulty() == Level.Difficulty.a4) {
            for (int i : getSolutionInactiveEdges())
                if (i == edge)
                    return true;
        } else
            return false;
        return false;
    }
}
