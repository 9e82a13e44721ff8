package app.Lordelix.AppServices;

/**
 * Receives the colour picked in a ColorPickerDialog, as a "#RRGGBB" string that
 * Color.parseColor accepts.
 */
public interface ColorCallback
{
   public abstract void onColorSelected(String colorHex);
}
