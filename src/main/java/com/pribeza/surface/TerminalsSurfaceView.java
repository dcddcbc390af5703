/*
 * Hosts the game board on a SurfaceView. A render thread is started when the surface is created
 * and joined when it is destroyed. onDraw clears to the background, draws a board bitmap chosen by
 * difficulty, and then draws each sprite of Level.currentLevel. Before any sprite is drawn, one
 * frame shows a loading text. Pixel positions for all sprites are laid out once, on the first
 * level draw, from the view width and column count. An ACTION_DOWN touch is mapped through the
 * same offsets to a grid cell, and that cell's sprite is tapped.
 */
package com.pribeza.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pribeza.R;
import com.pribeza.Terminals;
import com.pribeza.level.Level;
import com.pribeza.sound.Sound;
import com.pribeza.sprites.Animation;
import com.pribeza.sprites.Sprite;
import com.pribeza.thread.TerminalsThread;

public class TerminalsSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private TerminalsThread thread;
    /**
     * Cleared after the first level draw, so sprite positions are computed only once.
     */
    private boolean firstDraw = true;
    private static final String LOG = "Terminals/TerminalsSurfaceView";
    /**
     * The first onDraw shows the loading text and skips the level; every later onDraw draws the
     * level.
     */
    private boolean longInit = true;
    /**
     * Scratch points reused for each touch.
     */
    private static PointF tmpPointF = new PointF(0, 0);
    private static Point tmpPoint = new Point(0, 0);
    Paint loadingPaint = new Paint();
    private int OffsetY = 0;
    private int OffsetX = 0;
    private int backgroundColor = 0;
    private String timeToDraw = "";
    private Sprite tmpSprite;

    public TerminalsSurfaceView(Context context) {
        super(context);
        init();
    }

    public TerminalsSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TerminalsSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setTimeToDraw(String s) {
        timeToDraw = s;
    }

    private void init() {
        firstDraw = true;
        setFocusable(true);
        loadingPaint.setColor(Color.WHITE);
        loadingPaint.setAntiAlias(true);
        loadingPaint.setStyle(Paint.Style.FILL);
        loadingPaint.setTextSize(40f);
        loadingPaint.setTextAlign(Paint.Align.CENTER);
        getHolder().addCallback(this);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A new thread is made each time the surface is created, because the previous one was joined
     * on destruction.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new TerminalsThread(getHolder(), this);
        thread.setRunning(true);
        thread.start();
    }

    /**
     * Stops the thread and retries join until it succeeds, ignoring interrupts, so no drawing runs
     * after the surface is gone.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * OffsetY centres a square board vertically. For example, a 1080 × 1920 view gives (1920 −
     * 1080) / 2 = 420.
     */
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            OffsetY = (this.getHeight() - this.getWidth()) / 2;
            OffsetX = 0;

            //clear screen
            canvas.drawColor(Color.BLACK);
            // Painted over black, so the default colour 0, which is fully transparent, leaves the
            // screen black.
            canvas.drawColor(backgroundColor);

            drawGrid(canvas);
            if (longInit) {
                longInit = false;
                canvas.drawText(Terminals.getInstance().getString(R.string.loading).toUpperCase(),
                        getWidth() / 2, getHeight() / 2, loadingPaint);
            } else
                drawLevel(canvas);
        }
    }

    private void drawText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(140);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.BLUE);
        paint.setAlpha(75);
        paint.setAntiAlias(true);
        canvas.drawText(timeToDraw, 10, OffsetY + 100, paint);
    }

    /**
     * Sprites are placed on the first call, then each non-null cell is drawn column by column.
     */
    private void drawLevel(Canvas canvas) {
        if (firstDraw) {
            setSpritesCoordinates();
            firstDraw = false;
        }
        Level l = Level.currentLevel;
        for (int x = 0; x < Level.currentLevel.getColumnsCount(); x++)
            for (int y = 0; y < Level.currentLevel.getRowsCount(); y++) {
                Sprite sprite = l.getSprite(x, y);
                if (sprite != null)
                    sprite.draw(canvas);
            }
    }

    /**
     * The cell size is rounded down to an even number, and the leftover width is split into equal
     * borders. For example, width 1100 with 7 columns gives 157, which becomes 156; 7 × 156 =
     * 1092, so the border is 4 on each side. The animation frames are sized to the cell, and every
     * placed sprite is made visible.
     */
    public void setSpritesCoordinates() {
        Level l = Level.currentLevel;
        // keep the cell size even for a clean display
        int cellSize = (getWidth() / Level.currentLevel.getColumnsCount());
        if (cellSize % 2 == 1)
            cellSize--;
        // width of the border on each side, used to center the board
        int border = (getWidth() - (Level.currentLevel.getColumnsCount() * cellSize));
        border = border / 2;
        Animation.init(cellSize, cellSize);
        int fieldWidth = cellSize;
        int startx = border, starty = border;
        for (int x = 0; x < Level.currentLevel.getColumnsCount(); x++)
            for (int y = 0; y < Level.currentLevel.getRowsCount(); y++) {
                Sprite sprite = l.getSprite(x, y);
                if (sprite != null) {
                    sprite.x = x * fieldWidth + startx + OffsetX;
                    sprite.y = y * fieldWidth + starty + OffsetY;
                    sprite.setVisible(true);
                }
            }
    }

    /**
     * Difficulties a1 to a4 share a board bitmap with b1 to b4 respectively; any other value keeps
     * board4.
     */
    private void drawGrid(Canvas canvas) {
        Paint drawPaint = new Paint();
        drawPaint.setAntiAlias(false);
        drawPaint.setFilterBitmap(false);

        int resID = R.drawable.board4;
        switch (Level.currentLevel.getDifficulty()) {
            case a1:
            case b1:
                resID = R.drawable.board4;
                break;

            case a2:
            case b2:
                resID = R.drawable.board5;
                break;

            case a3:
            case b3:
                resID = R.drawable.board6;
                break;

            case a4:
            case b4:
                resID = R.drawable.board7;
                break;
        }
        canvas.drawBitmap(Terminals.getBitmap(resID), 0, OffsetY, drawPaint);
    }

    /**
     * While the level is not timed out and touches are allowed, the event is consumed and only
     * ACTION_DOWN taps a cell. Otherwise false is returned and the event is not handled.
     */
    public boolean onTouchEvent(MotionEvent event) {

        if (!Level.currentLevel.isTimeOut() && !Level.currentLevel.getDontTouch()) {
            int action = event.getAction();
            Float x = event.getX();
            Float y = event.getY();
            tmpPointF.x = x;
            tmpPointF.y = y;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    tmpPoint = getTouchFieldPosition(tmpPointF);
                    if (tmpPoint != null)
                        touchBoard(tmpPoint);
                    break;
            }
            return true;
        } else
            return false;
    }

    /**
     * Plays the tap sound and then hands the tap to the sprite, which ignores it if the sprite is
     * already rotating.
     */
    private void touchBoard(Point p) {
        int x = p.x;
        int y = p.y;
        Level l = Level.currentLevel;
        tmpSprite = l.getSprite(x, y);
        Sound.play(Sound.MSG_PLAY_TAP);
        tmpSprite.touch();
    }

    private void checkBoard(Level l) {
        for (int x = 0; x < Level.currentLevel.getColumnsCount(); x++)
            for (int y = 0; y < Level.currentLevel.getRowsCount(); y++)
                analyzeField(x, y, l);
    }

    private void analyzeField(int x, int y, Level l) {
        tmpSprite = l.getSprite(x, y);
    }

    private void checkField(int x, int y, Level l) {

    }

    private void checkDoubleBulbs(int x, int y, Level l) {

    }

    private void checkBulbs(int x, int y, Level l) {

    }

    /**
     * Repeats the border calculation from setSpritesCoordinates, so touch mapping lines up with
     * where sprites are drawn.
     */
    private int getBorderWidth() {
        int cellSize = (getWidth() / Level.currentLevel.getColumnsCount());
        if (cellSize % 2 == 1)
            cellSize--;
        int border = (getWidth() - (Level.currentLevel.getColumnsCount() * cellSize));
        return border / 2;
    }

    /**
     * Removes OffsetY from the touch point and returns null outside the bordered square. Otherwise
     * it divides the position past the border by the field width plus one to get the column and
     * row.
     */
    private Point getTouchFieldPosition(PointF touchedPoint) {
        Point p = new Point(0, 0);
        float xt = touchedPoint.x;
        float yt = touchedPoint.y - OffsetY;
        int borderWidth = getBorderWidth();
        int boardWidth = getWidth();

        if (xt < (borderWidth + 1) || yt < (borderWidth)
                || xt > (boardWidth - borderWidth + 1)
                || yt > (boardWidth - borderWidth + 1))
            p = null;
        else {
            p.x = (int) ((xt - borderWidth - 1) / (Level
                    .getFieldWidth(boardWidth) + 1));
            p.y = (int) ((yt - borderWidth - 1) / (Level
                    .getFieldWidth(boardWidth) + 1));
        }
        return p;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Uses the thread, so it may only be called after surfaceCreated.
     */
    public void setShowSolved(boolean s) {
        thread.setShowSolved(s);
    }
}
