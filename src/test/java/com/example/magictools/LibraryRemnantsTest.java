/*
 * Checks three library pieces directly, with no activity involved. A SequenceStage of camera
 * capture stages must advance and detach from its CameraConnector. OcProperties must build
 * optional-content layers from a hand-made PDF properties dictionary. MediaDecoder must hand back
 * a registered creator for a type. Each test assembles its inputs by hand and asserts public
 * fields of the result.
 */
package com.example.magictools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.decode.MediaDecoder;
import app.factory.InstanceFactory;
import app.pdf.PdfArray;
import app.pdf.PdfDictionary;
import app.pdf.PdfDocument;
import app.pdf.PdfName;
import app.types.TypeInfo;

import camera.CameraConnector;
import camera.stages.CaptureStage;
import camera.stages.SequenceStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pdf.layers.Layer;
import pdf.layers.OcProperties;

import java.util.Arrays;
import java.util.HashMap;

/** Library code that no screen runs: the rules its callers would rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRemnantsTest {

    @Test
    public void aSequenceOfCaptureStagesRunsToItsEnd() {
        // The connector is built with null; the test only reads its stage list.
        CameraConnector camera = new CameraConnector(null);
        CaptureStage first = new CaptureStage() {
        };
        CaptureStage second = new CaptureStage() {
        };
        // The list order is the order in which the sequence runs its stages.
        SequenceStage sequence = new SequenceStage(Arrays.asList(first, second));
        sequence.attach(camera);
        // the session is there: the deferred attach runs
        sequence.onRequest(camera, null);
        // Putting the first stage into state Integer.MAX_VALUE moves the sequence from index 0 to
        // the second stage, index 1.
        first.setState(Integer.MAX_VALUE);
        assertEquals(1, sequence.index);
        second.setState(Integer.MAX_VALUE);
        assertTrue(sequence.isComplete());
        // Once its last stage is done, the sequence must have removed itself from the connector's
        // stage list.
        assertFalse(camera.stages.contains(sequence));
    }

    @Test
    public void hiddenAndLockedEntriesThatNameNoGroupAreSkipped() {
        PdfDocument document = new PdfDocument();
        // bind gives the dictionary an indirect reference, ref, in the document, which is what the
        // OCGs, OFF and Locked arrays point at.
        PdfDictionary group = (PdfDictionary) new PdfDictionary().bind(document, null);
        PdfDictionary notAGroup = (PdfDictionary) new PdfDictionary().bind(document, null);
        PdfArray groups = new PdfArray();
        groups.append(group.ref);
        PdfArray off = new PdfArray();
        off.append(notAGroup.ref);
        // A direct dictionary, not a reference, so it cannot name any group.
        off.append(new PdfDictionary());
        off.append(group.ref);
        PdfArray locked = new PdfArray();
        locked.append(notAGroup.ref);
        locked.append(group.ref);
        PdfDictionary config = new PdfDictionary();
        config.put(PdfName.OFF, off);
        config.put(PdfName.Locked, locked);
        PdfDictionary properties = (PdfDictionary) new PdfDictionary().bind(document, null);
        properties.put(PdfName.OCGs, groups);
        properties.put(PdfName.D, config);

        // Only the one dictionary listed in OCGs becomes a layer. The notAGroup reference and the
        // direct dictionary are skipped, and because group sits in both OFF and Locked, its layer
        // is hidden and locked.
        OcProperties layers = new OcProperties(properties);
        assertEquals(1, layers.layers.size());
        Layer layer = (Layer) layers.layers.get(0);
        assertFalse(layer.visible);
        assertTrue(layer.locked);
    }

    @Test
    public void aRegisteredCreatorMakesTheInstancesOfItsType() {
        HashMap<Object, InstanceFactory> creators = new HashMap<>();
        creators.put(String.class, () -> "made by the creator");
        // The creators map is keyed by Class, so TypeInfo(String.class) finds the lambda
        // registered under String.class.
        InstanceFactory factory = new MediaDecoder(creators).createAdapter(new TypeInfo(String.class));
        assertEquals("made by the creator", factory.createInstance());
    }
}
