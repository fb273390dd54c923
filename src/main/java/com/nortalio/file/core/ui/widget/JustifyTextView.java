/*
 * Draws a text view's lines itself, justifying soft-wrapped lines by spreading their characters
 * evenly across the view width. onDraw walks the layout's lines, advancing baseline from the text
 * size by the line height. Lines that end in a newline, and the last line, are drawn plain at x 0.
 * Other lines go to drawJustifiedLine, which keeps a two-space indent and adds an equal gap after
 * each character.
 */
package com.nortalio.file.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Text view that justifies wrapped lines by spreading their characters over the view width.
 */
public class JustifyTextView
    extends androidx.appcompat.widget.AppCompatTextView {

  /**
   * This is the y of the current line. It is reset every onDraw and is not taken from the layout's
   * own baselines.
   */
  public int baseline = 0;
  public int viewWidth;

  public TextPaint textPaint;

  private void initPaint() {

    // Uses the view's own TextPaint, so the widths measured match the font used for layout.
    textPaint = getPaint();
    textPaint.setColor(getCurrentTextColor());
    textPaint.drawableState = getDrawableState();
  }

  @Override

  public void onDraw(Canvas canvas) {

    baseline = 0;
    viewWidth = getMeasuredWidth();
    // super.onDraw is not called; all text comes from this loop, starting at x 0.
    baseline += getTextSize();
    final String totalText = getText().toString();
    final Layout layout = getLayout();
    final int lineCount = layout.getLineCount();
    for (int i = 0; i
        < lineCount; i++) {

      final int lineStart = layout.getLineStart(i);
      final int lineEnd = layout.getLineEnd(i);

      final String lineString = totalText.substring(
          lineStart, lineEnd);

      if (isSoftWrapped(lineString)) {
        // The final line stays plain even when soft-wrapped, so a paragraph's last line is not
        // stretched.
        if (i == lineCount - 1) {
          canvas.drawText(lineString, 0, baseline, textPaint);
        } else {

          // This is the natural width of the whole line, including any indent.
          final float lineWidth = Layout.getDesiredWidth(
              totalText, lineStart, lineEnd, textPaint);

          drawJustifiedLine(canvas, lineString, lineWidth);
        }
      } else {
        canvas.drawText(lineString, 0, baseline, textPaint);
      }
      baseline += getLineHeight();
    }
  }

  public final void drawJustifiedLine(
      Canvas canvas,
      String lineString,
      float lineWidth) {

    float startX = 0;
    boolean blnStartsWithIndent = startsWithIndent(lineString);

    if (blnStartsWithIndent) {

      final String indent = "  ";
      canvas.drawText(indent, 0, baseline, textPaint);
      startX += Layout.getDesiredWidth(indent, textPaint);
      // Drawing continues after the first two characters, starting past the width of the drawn
      // indent.
      lineString = lineString.substring(2);
    }

    // The spare width is split into length-1 equal gaps so the last character ends near the view
    // edge. Example: viewWidth 300, lineWidth 280 and 11 characters give an interval of 2.
    final float d = viewWidth - lineWidth;
    final int length = lineString.length();
    float interval = d / (length - 1);

    for (int i = 0; i
        < length; i++) {

      String char2Draw = String.valueOf(
          lineString.charAt(i));

      float berStart = Layout.getDesiredWidth(char2Draw, textPaint);
      canvas.drawText(char2Draw, startX, baseline, textPaint);
      startX += berStart + interval;
    }
  }

  public final boolean isSoftWrapped(String s) {

    // A line counts as soft-wrapped when it is non-empty and does not end in '\n'; lines ending in
    // '\n' close a paragraph and are drawn plain.
    return s.length()
            != 0 && s.charAt(s.length() - 1)
            != 0x0a;
  }

  public final boolean startsWithIndent(String lineString) {

    // An indent needs more than 3 characters, the first two being spaces (32).
    if (lineString.length()
        > 3 && lineString.charAt(0)
            == 32 && lineString.charAt(1)
                == 32) {

      return true;
    }

    return false;
  }

  public JustifyTextView(Context context) {

    super(context);
    initPaint();
  }

  public JustifyTextView(Context context, AttributeSet attrs) {

    super(context, attrs);
    initPaint();
  }

  public JustifyTextView(
      Context context, AttributeSet attrs, int defStyle) {

    super(context, attrs, defStyle);
    initPaint();
  }
}
