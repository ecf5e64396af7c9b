/*
 * Styles JFreeChart charts in one report look: white background, no outline, small sans-serif
 * labels, and colours taken in turn from a fixed palette. The palette helpers size a Paint array
 * to a dataset's categories, slices or series, and the process methods apply it through the plot
 * or through a renderer they install. generateRingChart builds a dataset from the resource types,
 * styles it with processPieChart and writes a PNG plus an image map. The cewolf factory methods
 * wrap the same styling in objects that the chart tag calls back. Instances hold no state.
 */
package com.adventnet.passtrix.client.util;

import de.laures.cewolf.ChartPostProcessor;
import de.laures.cewolf.DatasetProducer;
import de.laures.cewolf.tooltips.CategoryToolTipGenerator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProductUtil;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * Colours and styling of the report charts (JFreeChart), for the PDF reports and, through the cewolf
 * producer, post-processor and tooltip objects, for the chart pages.
 */
public class GraphUtil
{
    /** The report palette; the n-th category, slice or series gets the n-th colour, repeating after the last. */
    private static final Color[] PALETTE = {new Color(0xA9C43B), new Color(0x786C9C), new Color(0xAC3C3F), new Color(0xB1C9D9), new Color(0xDEC459), new Color(0x53ADAD), new Color(0x9B9305), new Color(0xD7A8A8), new Color(0xE79664), new Color(0xB7BB3F), new Color(0xE5F156)};
    /**
     * Shared by pie labels and both axes of category plots; Font is immutable, so one instance
     * serves every chart.
     */
    private static final Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);

    private static Paint[] palette(int count)
    {
        // With count 0 (also reached for a null dataset) the array is empty and callers set no
        // colours. Indexes wrap by modulo: with 11 palette colours, i=11 gets PALETTE[0] and i=13
        // gets PALETTE[2].
        Paint[] paints = new Paint[count];
        for (int i = 0; i < count; i++) {
            paints[i] = PALETTE[i % PALETTE.length];
        }
        return paints;
    }

    /** One colour per category (bar) of the dataset. */
    public Paint[] getPaintArray(CategoryDataset dataset)
    {
        // The columns of a category dataset are its categories, so each bar position gets its own
        // colour whatever its series.
        return palette(dataset == null ? 0 : dataset.getColumnCount());
    }

    /** One colour per slice of the dataset. */
    public Paint[] getPiePaintArray(PieDataset dataset)
    {
        return palette(dataset == null ? 0 : dataset.getItemCount());
    }

    /** One colour per series (stacked segment) of the dataset. */
    public Paint[] getStackedPaintArray(CategoryDataset dataset)
    {
        // Rows are the series, so a stacked segment keeps the same colour across every category.
        return palette(dataset == null ? 0 : dataset.getRowCount());
    }

    public void processPieChart(JFreeChart chart, Map params)
    {
        // Without paints, the slices keep the colours that JFreeChart assigns itself.
        processPieChart(chart, params, null);
    }

    /** White, borderless pie; slice n gets paints[n] when paints are given. */
    public void processPieChart(JFreeChart chart, Map params, Paint[] paints)
    {
        chart.setBackgroundPaint(Color.WHITE);
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setBackgroundPaint(Color.WHITE);
        plot.setOutlineVisible(false);
        plot.setLabelFont(LABEL_FONT);
        PieDataset dataset = plot.getDataset();
        if (paints != null && dataset != null) {
            List keys = dataset.getKeys();
            // Paints are bound by slice key, not by position, so a colour stays with its key;
            // surplus keys or surplus paints are left alone.
            for (int i = 0; i < keys.size() && i < paints.length; i++) {
                plot.setSectionPaint((Comparable) keys.get(i), paints[i]);
            }
        }
    }

    /**
     * Assumes a category plot: getCategoryPlot casts the plot, so a pie chart passed here throws
     * ClassCastException.
     */
    private CategoryPlot styleCategoryPlot(JFreeChart chart)
    {
        chart.setBackgroundPaint(Color.WHITE);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.WHITE);
        plot.setRangeGridlinePaint(Color.LIGHT_GRAY);
        plot.setOutlineVisible(false);
        plot.getDomainAxis().setTickLabelFont(LABEL_FONT);
        plot.getRangeAxis().setTickLabelFont(LABEL_FONT);
        return plot;
    }

    /** Bar chart in the report style, keeping its own renderer; series n in the n-th palette colour. */
    public void processBarChart(JFreeChart chart, Map params)
    {
        CategoryPlot plot = styleCategoryPlot(chart);
        // Colours are set per series on the chart's existing renderer; a dataset with 3 series
        // gets the first three palette colours on series 0 to 2.
        Paint[] paints = getStackedPaintArray(plot.getDataset());
        for (int i = 0; i < paints.length; i++) {
            plot.getRenderer().setSeriesPaint(i, paints[i]);
        }
    }

    /** Flat bars, all in the given colour. */
    public void process2dBarChart(JFreeChart chart, Map params, Color color)
    {
        CategoryPlot plot = styleCategoryPlot(chart);
        // The chart's renderer is replaced, and only series 0 is given the colour; any other
        // series fall back to the new renderer's automatic paints.
        BarRenderer renderer = new BarRenderer();
        renderer.setSeriesPaint(0, color);
        renderer.setShadowVisible(false);
        plot.setRenderer(renderer);
    }

    /** Flat bars laid out horizontally, bar n in paints[n]. */
    public void process2dHorizontalBarChart(JFreeChart chart, Map params, Paint[] paints)
    {
        CategoryPlot plot = styleCategoryPlot(chart);
        plot.setOrientation(PlotOrientation.HORIZONTAL);
        // A plain BarRenderer colours by series, while this subclass colours by column, so every
        // bar of a single-series chart can differ.
        BarRenderer renderer = new ItemPaintBarRenderer(paints);
        renderer.setShadowVisible(false);
        plot.setRenderer(renderer);
    }

    /** Vertical 3D stacked bars, series n in paints[n]. */
    public void process3dVerticalStackedBarChart(JFreeChart chart, Map params, Paint[] paints)
    {
        CategoryPlot plot = styleCategoryPlot(chart);
        plot.setOrientation(PlotOrientation.VERTICAL);
        StackedBarRenderer3D renderer = new StackedBarRenderer3D();
        // A null paints array leaves every series on the renderer's automatic paints.
        for (int i = 0; paints != null && i < paints.length; i++) {
            renderer.setSeriesPaint(i, paints[i]);
        }
        plot.setRenderer(renderer);
    }

    /** A flat bar renderer whose bar (category) n is drawn in paints[n]. */
    private static class ItemPaintBarRenderer extends BarRenderer
    {
        private final Paint[] paints;

        ItemPaintBarRenderer(Paint[] paints)
        {
            this.paints = paints;
        }

        public Paint getItemPaint(int row, int column)
        {
            // Null or empty paints fall back to the normal series paint; otherwise columns wrap,
            // so with 4 paints column 5 takes paints[1].
            return paints == null || paints.length == 0 ? super.getItemPaint(row, column) : paints[column % paints.length];
        }
    }

    /**
     * Ring chart of the password distribution (one section per resource type, sized by its resource count) for the
     * dashboard pages: saved as themes/passtrix/images/chart.png of the web application; "ToolTip" holds the image map
     * named "chart" that the page writes before that image (with a tooltip per section when withToolTips).
     */
    public Hashtable generateRingChart(boolean withToolTips) throws Exception
    {
        // The two lists are read in parallel, so name i and id i must describe the same resource
        // type and ids must be at least as long as the names.
        ArrayList osTypes = PersistenceHandler.getOsValues();
        ArrayList ids = PersistenceHandler.getOsIds();
        DefaultPieDataset dataset = new DefaultPieDataset();
        for (int i = 0; i < osTypes.size(); i++) {
            // A repeated type name overwrites the earlier slice value instead of adding to it.
            dataset.setValue((String) osTypes.get(i), PMPUtils.getResourceCount((Long) ids.get(i)));
        }
        // No title, no legend and no URLs; tooltips are generated only when asked for, and they
        // supply the titles of the image map areas.
        JFreeChart chart = ChartFactory.createRingChart(null, dataset, false, withToolTips, false);
        processPieChart(chart, null, getPiePaintArray(dataset));
        // The entity collection records each section's area while the PNG is saved, and
        // getImageMap needs it to emit the map areas.
        ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
        // Every call writes the same file name, so the image on disk always reflects the latest
        // call.
        File file = new File(System.getProperty("server.home") + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
                + File.separator + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + "chart.png");
        file.getParentFile().mkdirs();
        // The image is 350 by 200 pixels, and the map's area coordinates are in this same pixel
        // space.
        ChartUtilities.saveChartAsPNG(file, chart, 350, 200, info);
        Hashtable hash = new Hashtable();
        hash.put("ToolTip", ChartUtilities.getImageMap("chart", info));
        return hash;
    }

    /** Tooltip of a bar on the chart pages: "category: value" (viewType names the page's report family). */
    public CategoryToolTipGenerator getCategoryToolTipGenerator(final String viewType)
    {
        return new CategoryToolTipGenerator() {
            public String generateToolTip(CategoryDataset data, int series, int category)
            {
                // The series is not named in the text: column key "Servers" with value 12 reads
                // "Servers: 12".
                return data.getColumnKey(category) + ": " + data.getValue(series, category);
            }
        };
    }

    /** Post-processor for the chart pages: stacked bars of the report style in the dataset's series colours. */
    public ChartPostProcessor getChartPostProcessor(final CategoryDataset dataset, final String reportType)
    {
        return new ChartPostProcessor() {
            public void processChart(Object chart, Map params)
            {
                // Paints are computed from the dataset captured when the processor was created,
                // not from the chart passed in, so both need the same series.
                process3dVerticalStackedBarChart((JFreeChart) chart, params, getStackedPaintArray(dataset));
            }
        };
    }

    /** Producer handing the page's dataset to the chart tag; it never expires within the page. */
    public DatasetProducer getDatasetProducer(final Object dataset)
    {
        return new DatasetProducer() {
            public Object produceDataset(Map params)
            {
                return dataset;
            }

            public boolean hasExpired(Map params, Date since)
            {
                // Never reports expiry, so the tag has no reason to ask produceDataset for a new
                // dataset from this producer.
                return false;
            }

            public String getProducerId()
            {
                return "GraphUtilDataset";
            }
        };
    }
}
