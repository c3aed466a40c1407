package ch.javasoft.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * <p/>
 * The <code>StretchGridLayout</code> class is a <code>LayoutManager</code>
 * which lays out a container's components in a rectangular grid.
 * </p>
 * <p/>
 * The container is divided into rectangles, and one component is placed in each
 * rectangle.
 * </p>
 * <p/>
 * This <code>LayoutManager</code> is very similar to the <code>GridLayout</code>,
 * however the components are not laid out int the middle and centered, when there
 * is more space available than necessary. Instead, the components are stretched
 * to provide a total usage of the entire component space.
 * </p>
 * <p/>
 * In addition to <code>GridLayout</code>, there is the ability to leave the size
 * of components even if the space is bigger than needed (this can be done in
 * <code>GridLayout essentially</code> by removing the cell padding). Furthermore
 * <code>StretchGridLayout</code> allows to resize only the x and/or y direction
 * of components.
 * </p>
 * <p/>
 * If you do not want components to be stretched anymore, you can set maximum sizes
 * </p>
 * <p/>
 * Properties:
 * <ul>
 * <li>gap between rows</li>
 * <li>gap between columns</li>
 * <li>mode (see below)</li>
 * <li>default alignment
 * </ul>
 * </p>
 * <p/>
 * Component properties:<ul>
 * <li>constraints</li>
 * <li>minimum size
 * <li>preferred size
 * <li>maximum size
 * <li>aligment
 * </ul>
 * </p>
 * <p/>
 * StretchGridLayout has two modes:<ol>
 * <li>FIXED_COLUMN_COUNT: The first n components are placed in the first row,
 * the next n components are placed in the second row, and so on.</li>
 * <li>FIXED_ROW_COUNT: The first n components are placed in the first column,
 * the next n components are placed in the second column, and so on.</li>
 * </ol>
 * </p>
 *
 * @see GridLayout
 */
public class StretchGridLayout implements LayoutManager2 {
  //---------------------------------------------------------- enum -----
  /**
   * The <code>Mode</code> of the <code>StretchGridLayout</code>
   *
   * @see #FIXED_COLUMN_COUNT
   * @see #FIXED_ROW_COUNT
   */
  public enum Mode {
    /**
     * FIXED_COLUMN_COUNT mode: ColumnCount is fixed. Components are placed by
     * columns. So the first columnCount components go into the first
     * row; the next columnCount components into the second row; ...
     *
     * @see #FIXED_ROW_COUNT
     */
    FIXED_COLUMN_COUNT,

    /**
     * FIXED_ROW_COUNT mode: RowCount is fixed. Components are placed by
     * Row. So the first rowCount components go into the first
     * column; the next rowCount components into the second column; ...
     *
     * @see #FIXED_COLUMN_COUNT
     */
    FIXED_ROW_COUNT
  }

  //---------------------------------------------------------- enum -----
  /**
   * The <code>Constraint</code> defines how to stretch a component when the
   * space which is being layouted is greater than the demanded size.
   *
   * @see #STRETCH_NONE
   * @see #STRETCH_X
   * @see #STRETCH_Y
   * @see #STRETCH_BOTH
   */
  public enum Constraint {
    /**
     * STRETCH_NONE: Component is not stretched. It gets the minimum required size
     * which is demanded by the component preferred size.
     *
     * @see #STRETCH_X
     * @see #STRETCH_Y
     * @see #STRETCH_BOTH
     */
    STRETCH_NONE(0),

    /**
     * STRETCH_X: Component is stretched only in x direction. The y direction
     * is left as it is (even if there is too much space).
     *
     * @see #STRETCH_NONE
     * @see #STRETCH_Y
     * @see #STRETCH_BOTH
     */
    STRETCH_X(1),

    /**
     * STRETCH_Y: Component is stretched only in y direction. The x direction
     * is left as it is (even if there is too much space).
     *
     * @see #STRETCH_NONE
     * @see #STRETCH_X
     * @see #STRETCH_BOTH
     */
    STRETCH_Y(2),

    /**
     * STRETCH_BOTH: Component is stretched in both direction. The x and y
     * direction is enlarged if there is too much space.
     *
     * @see #STRETCH_NONE
     * @see #STRETCH_X
     * @see #STRETCH_Y
     */
    STRETCH_BOTH(1 + 2);

    /**
     * Bit flags:<br>
     * 0 = do not resize at all<br>
     * 1 = resize in x direction if bigger than preferred size<br>
     * 2 = resize in y direction if bigger than preferred size<br>
     * 3 = resize in both directions if bigger than preferred size<br>
     */
    private int _resizeBehaviour;

    /**
     * Constructor for <i>enum<I> <code>Constraint</code>
     */
    Constraint(int resizeBehaviour) {
      _resizeBehaviour = resizeBehaviour;
    }

    public boolean isResizedX() {
      // Bit 1 marks stretching in x and bit 2 stretching in y, so STRETCH_BOTH (3) answers true to
      // both.
      if ((_resizeBehaviour & 1) != 0) {
        return true;
      }
      return false;
    }

    public boolean isResizedY() {
      if ((_resizeBehaviour & 2) != 0) {
        return true;
      }
      return false;
    }

  }

  //---------------------------------------------------------- static ---
  private static final Dimension DIM_ZERO = new Dimension(0, 0);
  private static final Dimension DIM_ONE = new Dimension(1, 1);
  private static final Dimension DIM_MAX = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

  //---------------------------------------------------------- instance -
  private List<Pair<Component, Constraint>> _components = new ArrayList<Pair<Component, Constraint>>();
  private Container _container;
  private Mode _mode;
  private int _count, _gapRows, _gapColumns;
  private boolean _layoutCalculated;
  private float _layoutAlignmentX, _layoutAlignmentY;
  private int[] _minRowHeights, _minColWidths;
  private int[] _prefRowHeights, _prefColWidths;
  private int[] _maxRowHeights, _maxColWidths;
  private int[] _actualColWidths, _actualRowHeights;
  private Dimension _minSize, _prefSize, _maxSize;
  private Dimension _outsideMinSize, _outsidePrefSize, _outsideMaxSize;


  /**
   * Constructor for <i>class</i> <code>StretchGridLayout</code>
   *
   * @param mode  the mode
   * @param count the rowCount of columnCount
   */
  public StretchGridLayout(Mode mode, int count) {
    // Both gaps default to 5 pixels.
    this(mode, count, 5, 5);
  }

  /**
   * Constructor for <i>class</i> <code>StretchGridLayout</code>
   *
   * @param mode      the mode
   * @param count     the rowCount of columnCount
   * @param gapRows   gap between rows
   * @param gapColumns gap between columns
   */
  public StretchGridLayout(Mode mode, int count, int gapRows, int gapColumns) {
    // count is used as the stride in getPairAt and as the divisor in getRowCount and getColCount,
    // so it must be positive.
    if (count <= 0) {
      throw new IllegalArgumentException("Parameter 'count' must be greater than zero");
    }
    _mode = mode;
    _count = count;
    _gapRows = gapRows;
    _gapColumns = gapColumns;
  }

  //---------------------------------------------------------- private --
  private void checkAndSetContainer(Container container) {
    if (_container == null) {
      _container = container;
    } else if (_container != container) {
      throw new IllegalArgumentException("Wrong container for StretchGridLayout");
    }
  }

  //---------------------------------------------------------- interface
  public float getLayoutAlignmentX(Container target) {
    // Returns the layout-wide alignment set through the setters, which defaults to 0. Placement
    // uses each component's own alignment instead.
    checkAndSetContainer(target);
    return _layoutAlignmentX;
  }

  public float getLayoutAlignmentY(Container target) {
    checkAndSetContainer(target);
    return _layoutAlignmentY;
  }

  /**
   * Setter for property <code>layoutAlignmentX</code>.
   *
   * @param alignmentX New value for property <code>layoutAlignmentX</code>.
   */
  public void setLayoutAlignmentX(float alignmentX) {
    _layoutAlignmentX = alignmentX;
  }

  /**
   * Setter for property <code>layoutAlignmentY</code>.
   *
   * @param alignmentY New value for property <code>layoutAlignmentY</code>.
   */
  public void setLayoutAlignmentY(float alignmentY) {
    _layoutAlignmentY = alignmentY;
  }

  public void invalidateLayout(Container target) {
    checkAndSetContainer(target);
    // Releases the container binding, so the next call binds to whatever container it is given.
    _container = null;
    _layoutCalculated = false;
  }

  public Dimension maximumLayoutSize(Container target) {
    checkAndSetContainer(target);
    calculateLayout();
    return _outsideMaxSize;
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    // A null constraint defaults to STRETCH_X, whereas the name-based add method uses
    // STRETCH_BOTH.
    if (constraints == null) {
      constraints = Constraint.STRETCH_X;
    }
    if (!(constraints instanceof Constraint)) {
      throw new IllegalArgumentException("Constraint in StretchGridLayout must be a StretchGridLayout.Constraint");
    }
    _components.add(new Pair<Component, Constraint>(comp, (Constraint) constraints));
    _layoutCalculated = false;
  }

  public void removeLayoutComponent(Component comp) {
    for (Iterator<Pair<Component, Constraint>> it = _components.iterator(); it.hasNext();) {
      // Matches by identity and removes every entry for this component.
      if (it.next().first == comp) {
        it.remove();
      }
    }
    _layoutCalculated = false;
  }

  public void layoutContainer(Container parent) {
    checkAndSetContainer(parent);
    // The flag is cleared even if the layout is cached, because the container's size can change
    // without invalidateLayout being called.
    _layoutCalculated = false;
    calculateLayout();
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, Constraint.STRETCH_BOTH);
  }

  public Dimension minimumLayoutSize(Container parent) {
    checkAndSetContainer(parent);
    calculateLayout();
    return _outsideMinSize;
  }

  public Dimension preferredLayoutSize(Container parent) {
    checkAndSetContainer(parent);
    calculateLayout();
    return _outsidePrefSize;
  }

  //---------------------------------------------------------- private --

  /**
   * Returns <code>null</code> for an empty cell at the end of the last row or column.
   */
  private Pair<Component, Constraint> getPairAt(int row, int column) {
    if (_mode == Mode.FIXED_COLUMN_COUNT) {
      int index = row * _count + column;
      return index < _components.size() ? _components.get(index) : null;
    } else {  //_mode == Mode.FIXED_ROW_COUNT
      int index = column * _count + row;
      return index < _components.size() ? _components.get(index) : null;
    }
  }

  private Component getComponentAt(int row, int column) {
    return getPairAt(row, column).first;
  }

  private Constraint getConstraintAt(int row, int column) {
    return getPairAt(row, column).second;
  }

  /**
   * Einige Zellen sind unter Umständen nicht besetzt, aber es wird der gesamte
   * Raum belegt!!! Kommt dann drauf an, wie die Elemente hinzugefügt wurden
   */
  private int getRowCount() {
    if (_mode == Mode.FIXED_COLUMN_COUNT) {
      int s = _components.size();
      // This is ceiling division: 7 components with a count of 3 give 3 rows.
      return s / _count + (s % _count == 0 ? 0 : 1);
    } else {//_mode == Mode.FIXED_ROW_COUNT
      return _count;
    }
  }

  /**
   * Einige Zellen sind unter Umständen nicht besetzt, aber es wird der gesamte
   * Raum belegt!!! Kommt dann drauf an, wie die Elemente hinzugefügt wurden
   */
  private int getColCount() {
    if (_mode == Mode.FIXED_COLUMN_COUNT) {
      return _count;
    } else {//_mode == Mode.FIXED_ROW_COUNT
      int s = _components.size();
      return s / _count + (s % _count == 0 ? 0 : 1);
    }
  }

  /**
   * The cached result is reused until something clears _layoutCalculated. Besides computing the
   * min, pref and max sizes, this always places and sizes every component using the container's
   * current size, so size queries also move components.
   */
  private void calculateLayout() {
    if (_layoutCalculated) {
      return;
    }
    if (_container == null) {
      throw new IllegalStateException("no container, don't know what to layout");
    }

    //
    // init data structures and variables
    //
    int rowCount = getRowCount();
    int colCount = getColCount();
    init(rowCount, colCount);
    Dimension containerSize = _container.getSize();
    Insets containerInsets = _container.getInsets();
    Insets borderInsets;
    if (_container instanceof JComponent) {
      Border border = null;
      if (border != null) {
        borderInsets = border.getBorderInsets(_container);
      } else {
        borderInsets = new Insets(0, 0, 0, 0);
      }

    } else {
      borderInsets = new Insets(0, 0, 0, 0);
    }
    // The fixed space around and between the cells is the insets plus one gap fewer than the
    // column count. For example, 3 columns with a gap of 5 add 10.
    int deltaWidth = containerInsets.left + containerInsets.right + borderInsets.left + borderInsets.right + (colCount - 1) * _gapColumns;
    int deltaHeight = containerInsets.top + containerInsets.bottom + borderInsets.top + borderInsets.bottom + (rowCount - 1) * _gapRows;
    Dimension availableSize = new Dimension(containerSize.width - deltaWidth, containerSize.height - deltaHeight);
    // The outside sizes add that fixed space back to the summed cell sizes.
    _outsideMinSize = new Dimension(_minSize.width + deltaWidth, _minSize.height + deltaHeight);
    _outsidePrefSize = new Dimension(_prefSize.width + deltaWidth, _prefSize.height + deltaHeight);
    _outsideMaxSize = new Dimension(_maxSize.width + deltaWidth, _maxSize.height + deltaHeight);


    //
    // calculate actual sizes of rows and columns
    //
    calcActualSizes(rowCount, colCount, availableSize);


    //
    // place the components
    //
    int x, y, w, h; //shortcuts
    int locX, locY = 0;
    int offSetWidth, offSetHeight;
    for (int r = 0; r < rowCount; r++) {
      locX = 0;
      for (int c = 0; c < colCount; c++) {
        if (getPairAt(r, c) == null) {
          continue;
        }
        Component component = getComponentAt(r, c);
        Constraint constraint = getConstraintAt(r, c);

        Dimension cPref = component.getPreferredSize();
        Dimension cMax = component.getMaximumSize();

        // A cell starts at its full column width and height. It shrinks to its preferred size only
        // on an axis its constraint does not stretch, and it never exceeds the component's
        // maximum.
        w = _actualColWidths[c];
        if (cPref.width < w && !constraint.isResizedX()) {
          w = cPref.width;
        }
        h = _actualRowHeights[r];
        if (cPref.height < h && !constraint.isResizedY()) {
          h = cPref.height;
        }

        if (w > cMax.width) {
          w = cMax.width;
        }
        if (h > cMax.height) {
          h = cMax.height;
        }
        // Any space the component leaves in its cell is split by the component's own alignment.
        // For example, an alignment of 0.5 in a 200-pixel column with w = 120 gives an offset of
        // 40.
        offSetWidth = (int) (component.getAlignmentX() * (_actualColWidths[c] - w));
        offSetHeight = (int) (component.getAlignmentY() * (_actualRowHeights[r] - h));
        // Only the container insets are added to the position.
        x = locX + containerInsets.left + offSetWidth;
        y = locY + containerInsets.top + offSetHeight;

        component.setLocation(x, y);
        component.setSize(w, h);
        locX += _actualColWidths[c] + _gapColumns;
      }
      locY += _actualRowHeights[r] + _gapRows;
    }

    _layoutCalculated = true;
  }


  /**
   * Calculate sizes of rows and columns:  min, pref and max
   */
  private void init(int rowCount, int colCount) {
    _minColWidths = new int[colCount];
    _minRowHeights = new int[rowCount];
    _prefColWidths = new int[colCount];
    _prefRowHeights = new int[rowCount];
    _maxColWidths = new int[colCount];
    _maxRowHeights = new int[rowCount];
    _actualColWidths = new int[colCount];
    _actualRowHeights = new int[rowCount];
    for (int r = 0; r < rowCount; r++) {
      for (int c = 0; c < colCount; c++) {
        if (getPairAt(r, c) == null) {
          continue;
        }
        Component comp = getComponentAt(r, c);
        Constraint constr = getConstraintAt(r, c);
        Dimension min = comp.getMinimumSize();
        Dimension pref = comp.getPreferredSize();
        Dimension max = comp.getMaximumSize();
        //substitute defaults for missing sizes
        if (min == null) {
          min = DIM_ZERO;
        }
        if (pref == null) {
          // A missing preferred size defaults to 1, so the column's pref stays non-zero.
          // calcActualSizesDir divides by it.
          pref = DIM_ONE;
        }
        if (max == null) {
          max = DIM_MAX;
        }
        // On an axis the constraint does not stretch, the component's maximum becomes its
        // preferred size. A row or column can then grow past pref only if some cell in it is
        // stretched on that axis.
        max = new Dimension(
            constr.isResizedX() ? max.width : pref.width,
            constr.isResizedY() ? max.height : pref.height
        );
        if (min.width > _minColWidths[c]) {
          _minColWidths[c] = min.width;
        }
        if (min.height > _minRowHeights[r]) {
          _minRowHeights[r] = min.height;
        }
        if (pref.width > _prefColWidths[c]) {
          _prefColWidths[c] = pref.width;
        }
        if (pref.height > _prefRowHeights[r]) {
          _prefRowHeights[r] = pref.height;
        }
        if (max.width > _maxColWidths[c]) {
          _maxColWidths[c] = max.width;
        }
        if (max.height > _maxRowHeights[r]) {
          _maxRowHeights[r] = max.height;
        }
      }
    }

    //
    // calculate max, min, pref for the total container
    //
    int minHeight = 0, minWidth = 0;
    int prefHeight = 0, prefWidth = 0;
    int maxHeight = 0, maxWidth = 0;
    for (int r = 0; r < rowCount; r++) {
      minHeight += _minRowHeights[r];
      prefHeight += _prefRowHeights[r];
      maxHeight += _maxRowHeights[r];
      // Sums that wrap negative on overflow are capped at Integer.MAX_VALUE. A component maximum
      // of Integer.MAX_VALUE plus any other size would otherwise wrap.
      if (prefHeight < 0) {
        prefHeight = Integer.MAX_VALUE;
      }
      if (maxHeight < 0) {
        maxHeight = Integer.MAX_VALUE;
      }
    }
    for (int c = 0; c < colCount; c++) {
      minWidth += _minColWidths[c];
      prefWidth += _prefColWidths[c];
      maxWidth += _maxColWidths[c];
      if (prefWidth < 0) {
        prefWidth = Integer.MAX_VALUE;
      }
      if (maxWidth < 0) {
        maxWidth = Integer.MAX_VALUE;
      }
    }

    //
    // convert sizes to dimensions
    //
    _minSize = new Dimension(minWidth, minHeight);
    _prefSize = new Dimension(prefWidth, prefHeight);
    _maxSize = new Dimension(maxWidth, maxHeight);
  }

  /**
   * Berechnet die endgültigen Größen der Zeilen und Spalten aufgrund der Sizes
   * der Komponenten und des insgesamt verfügbaren Platzes
   */
  private void calcActualSizes(int rowCount, int colCount, Dimension containerSize) {
    calcActualSizesDir(
        _minSize.height,
        _maxSize.height,
        rowCount,
        containerSize.height,
        _minRowHeights,
        _prefRowHeights,
        _maxRowHeights,
        _actualRowHeights
        );
    calcActualSizesDir(
        _minSize.width,
        _maxSize.width,
        colCount,
        containerSize.width,
        _minColWidths,
        _prefColWidths,
        _maxColWidths,
        _actualColWidths
        );
  }

  /**
   * Distributes containerSize across count rows or columns. Below the summed minimum, every entry
   * gets its minimum; above the summed maximum, every entry gets its maximum. Otherwise one common
   * scale factor x is found so that the sum of pref[i] * x, with each term clamped to [min[i],
   * max[i]], equals containerSize. For example, prefs 100 and 50 with a container of 300 and no
   * binding limits give x = 2, so the sizes are 200 and 100.
   */
  private static void calcActualSizesDir(int totMin, int totMax, int count, int containerSize,
                                         int[] minArr, int[] prefArr, int[] maxArr, int[] actualArr) {
    if (totMin > containerSize) {
      //not enough space: use minimum sizes
      for (int i = 0; i < count; i++) {
        actualArr[i] = minArr[i];
      }
      return;
    }
    if (totMax < containerSize) {
      //too much space
      for (int i = 0; i < count; i++) {
        actualArr[i] = maxArr[i];
      }
      return;
    }

    //
    // Now: totMin <= Container <= totMax
    //
    StueckLinFunction f = new StueckLinFunction();
    for (int c = 0; c < count; c++) {
      double m = prefArr[c];
      double b = 0d;
      double minX = minArr[c] / (double) prefArr[c];
      double maxX = maxArr[c] / (double) prefArr[c];
      LinearFunction fCol = new LinearFunction(m, b, minX, maxX);
      f.add(fCol);
    }
    // If no segment yields an x, inv returns -1. Every product below then becomes negative, and
    // the min clamp sets each entry to its minimum.
    double scaleWidth = f.inv(containerSize);
    for (int c = 0; c < count; c++) {
      double w = prefArr[c] * scaleWidth;
      if (w < minArr[c]) {
        w = minArr[c];
      }
      if (w > maxArr[c]) {
        w = maxArr[c];
      }
      // The cast truncates, so the totals can fall a few pixels short of containerSize. For
      // example, three prefs of 100 in 310 give x ≈ 1.0333 and three sizes of 103, which total
      // 309. The leftover stays empty at the right or bottom edge.
      actualArr[c] = (int) w;
    }
  }


  /**
   * A linear function <code>m * x + b</code>, defined for
   * <code>minX <= x <= maxX</code>.
   */
  public static class LinearFunction {
    private double _m, _b, _minX, _maxX;

    public LinearFunction(double m, double b, double minX, double maxX) {
      _m = m;
      _b = b;
      _minX = minX;
      _maxX = maxX;
    }

    /**
     * Getter for property <code>m</code>.
     *
     * @return Value for property <code>m</code>.
     */
    public double getM() {
      return _m;
    }

    /**
     * Getter for property <code>b</code>.
     *
     * @return Value for property <code>b</code>.
     */
    public double getB() {
      return _b;
    }

    /**
     * Getter for property <code>minX</code>.
     *
     * @return Value for property <code>minX</code>.
     */
    public double getMinX() {
      return _minX;
    }

    /**
     * Getter for property <code>maxX</code>.
     *
     * @return Value for property <code>maxX</code>.
     */
    public double getMaxX() {
      return _maxX;
    }

    public void setMinX(double x) {
      _minX = x;
    }

    public void setMaxX(double x) {
      _maxX = x;
    }

    /**
     * Clamps x to the domain first, so below minX the result is the value at minX and above maxX
     * it is the value at maxX.
     */
    public double eval(double x) {
      if (x < _minX) {
        x = _minX;
      } else if (x > _maxX) {
        x = _maxX;
      }
      return _m * x + _b;
    }

    /**
     * Das Inverse von eval
     *
     * @return -1, falls das Inverse nicht in den definierten Wertebereich fällt
     */
    public double inv(double y) {
      if (_m == 0d) { //negatives y-Value gibt es sowieso nicht
        return -1d;
      }
      double x = (y - _b) / _m;
      return (x >= _minX && x <= _maxX) ? x : -1d;
    }

    public void incM(double pm) {
      _m = _m + pm;
    }

    public void incB(double pb) {
      _b = _b + pb;
    }

    /**
     * Erzeugt einen String mit der Funktion und ihrem Definitionsbereich
     */
    @Override
    public String toString() {
      return _m + " * x + " + _b + " (" + _minX + " <= x <= " + _maxX + ")";
    }

  }

  /**
   * Stückweise lineare Funktion!!!
   */
  public static class StueckLinFunction {

    private List<LinearFunction> elements = new ArrayList<LinearFunction>();

    /**
     * The zero segment spans [0, Double.MAX_VALUE], so every added column function falls within it
     * and can be split against it.
     */
    public StueckLinFunction() {
      //erste Funktion muss x = 0 y = 0 sein bis maxDouble danach
      add(new LinearFunction(0d, 0d, 0d, Double.MAX_VALUE));
    }

    /**
     * Liefert die Referenz auf die Funktion mit Index i, wobei gilt
     * 0 <= i < elements.size
     */
    public LinearFunction element(int index) {
      return elements.get(index);
    }

    /**
     * Addiert eine weitere lineare Funktion dazu
     */
    public void add(LinearFunction f) {
      if (elements.size() == 0) {
        elements.add(f);
        return;
      }
      int i;
      double minY = f.eval(f.getMinX());
      double maxY = f.eval(f.getMaxX());

      //
      //Vorher aufteilen in drei bereiche: vorher, berührt, hinterher
      //
      List<LinearFunction> resultPre = new ArrayList<LinearFunction>();
      List<LinearFunction> resultIn = new ArrayList<LinearFunction>();
      List<LinearFunction> resultPost = new ArrayList<LinearFunction>();

      //zunächst kommt das pre dran
      boolean started = false;
      boolean ended = false;
      i = 0;
      // The loop needs at least one element. The constructor's zero segment always provides one.
      do {
        if (!started) {
          if (element(i).getMinX() == f.getMinX()) {
            started = true;
          } else if (element(i).getMaxX() > f.getMinX()) {
            //diese Funktion fängt schon mal vor der neuen Funktion an
            LinearFunction pre = new LinearFunction(element(i).getM(), element(i).getB(), element(i).getMinX(), f.getMinX());
            resultPre.add(pre);
            element(i).setMinX(pre.getMaxX());
            started = true;
          } else {
            //offensichtlich vollständig vor der neuen Funktion
            resultPre.add(element(i));
            i++;
          }
        } else if (started && !ended) {
          if (element(i).getMaxX() < f.getMaxX()) {
            //noch ganz innerhalb
            resultIn.add(element(i));
            i++;
          } else if (element(i).getMaxX() == f.getMaxX()) {
            //endet genau hier!
            resultIn.add(element(i));
            i++;
            ended = true;
          } else {
            //anschließender Teil nach pre (bis neu) && start(bis neuEND)
            LinearFunction post = new LinearFunction(element(i).getM(), element(i).getB(),
                f.getMaxX(), element(i).getMaxX());
            resultPost.add(post);
            //Teil für die Addition --> MaxX wird bei dieser vor der Addition verringert
            element(i).setMaxX(f.getMaxX());
            resultIn.add(element(i));
            i++;
            ended = true;
          }
        } else {
          resultPost.add(element(i));
          i++;
        }
      } while (i < elements.size());
      elements.clear();

      //
      //Nun die addierten Funktionen verarbeiten
      //
      for (i = 0; i < resultPre.size(); i++) {
        LinearFunction pre = resultPre.get(i);
        //alle folgenden bekommen b dazu
        pre.incB(minY);
        elements.add(pre);
      }

      //
      //Jetzt kommt das Nervige - erst pre + f ...
      //
      for (i = 0; i < resultIn.size(); i++) {
        LinearFunction in = resultIn.get(i);
        in.incM(f.getM());
        in.incB(f.getB());
        elements.add(in);
      }

      //
      //... dann post
      //
      for (i = 0; i < resultPost.size(); i++) {
        LinearFunction post = resultPost.get(i);
        post.incB(maxY);
        elements.add(post);
      }
    }

    /**
     * Berechnet den Funktionswert für beliebige x > 0.
     * Ergebnis ist die Summe der einzelnen (linearen) Funktionen
     */
    public double eval(double x) {
      LinearFunction curr = null, last;
      int i = 0;
      do {
        last = curr;
        curr = elements.get(i);
        if (x < curr.getMinX()) {
          if (last == null) {
            throw new IllegalArgumentException("ERROR in StueckLinFunction.getY(double)");
          } else {
            return last.eval(x);
          }
        }
        i++;
      } while (i < elements.size());
      //offensichtlich ist dies die letzte Funktion
      return curr.eval(x);
    }

    /**
     * RÜckgabewert ist die inverse Funktion
     *
     * @return Wird nichts gefunden, wird das Inverse der letzten Funktion zurückgegeben
     */
    public double inv(double y) {
      LinearFunction curr = null;
      if (elements.size() <= 1) {
        //zumindest die zweite Funktion läßt sich nicht invertieren --> also besorge mal indirekt
        curr = elements.get(0);
        return (curr != null) ? curr.inv(y) : -1d;
      } else {
        int i = 0;
        do {
          curr = elements.get(i);
          double x = curr.inv(y);
          if (x >= 0d) {
            return x;
          }
          i++;
        } while (i < elements.size());
        //hier wird in der allerletzten Funktion dann halt die inverze berechnet (-1)
        return curr.inv(y);
      }
    }

    /**
     * Erzeugt einen String mit allen Referenzen auf die Elemente
     */
    @Override
    public String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("StueckLinFunction: #el = " + elements.size());
      buffer.append("\n");
      for (int i = 0; i < elements.size(); i++) {
        LinearFunction e = elements.get(i);
        buffer.append("  " + e.toString());
        buffer.append("\n");
      }
      return buffer.toString();
    }

  }


  /**
   * A <code>Pair</code> is a generic pair for two objects.
   */
  public static class Pair<S, T> {
    public S first;
    public T second;

    /**
     * Pair constructor.
     */
    public Pair() {
    }

    /**
     * Pair constructor.
     *
     * @param first first object
     * @param second second object
     */
    public Pair(final S first, final T second) {
      this.first = first;
      this.second = second;
    }

    /**
     * Determine if this <code>Pair</code> equals another <code>Pair</code>.
     *
     * @param obj object to check for equality
     *
     * @return true if this <code>Pair</code> equals another <code>Pair</code>
     */
    @Override
    public boolean equals(final Object obj) {

      if (obj instanceof Pair) {
        final Pair other = (Pair) obj;
        if (eqNN(this.first, other.first) && eqNN(this.second, other.second)) {
          return true;
        }
        return false;
      }
      return false;
    }

    /**
     * Compare two objects, one or both of which may be null.
     *
     * @param o1 first object
     * @param o2 second object
     *
     * @return true if both objects are non-null and equal, or if both objects are null
     */
    private static boolean eqNN(final Object o1, final Object o2) {
      return o1 == null ? o2 == null : o1.equals(o2);
    }


    /**
     * Obtain the hash code for this <code>Pair</code>.
     *
     * @return hash code for this <code>Pair</code>
     */
    @Override
    public int hashCode() {
      // The hash is the sum of the element hashes, so pairs that are equal per eqNN always hash
      // the same.
      return (this.first == null ? 0 : this.first.hashCode()
          ) + (this.second == null ? 0 : this.second.hashCode());
    }

  }


}// StretchGridLayout
