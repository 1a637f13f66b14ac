/*
 * Defines the abstract base for a part held inside a Multipart. Its only concrete state is the
 * parent back-reference. Everything else redeclares Part's header, content, disposition and output
 * methods as abstract, so a usable instance must come from a subclass that implements each of
 * them. The parent is assigned through the package-private setter or, in subclasses, through the
 * protected field, and callers read it back with getParent.
 */
package javax.mail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.activation.DataHandler;

/**
 * A Part that may be contained within a <CODE>Multipart</CODE> object.
 */
public abstract class BodyPart implements Part {

    /**
     * The Multipart object containing this BodyPart, if any.
     */
    protected Multipart parent;

    /**
     * Returns the Multipart object containing this BodyPart, if any.
     */
    public Multipart getParent() {
        // Returns null until setParent has run, as for a part not yet placed in any Multipart, and
        // hands back the same Multipart object that was stored.
        return parent;
    }

    /**
     * Sets the Multipart object that contains this BodyPart
     * 
     * @param parent the parent multipart
     */
    void setParent(final Multipart parent) {
        // Package-private, so only code in the javax.mail package can call it. It checks nothing
        // and simply replaces any earlier parent, without removing this part from that earlier
        // Multipart.
        this.parent = parent;
    }

    /**
     * {@inheritDoc}
     */
    public abstract void addHeader(String name, String value) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract Enumeration getAllHeaders() throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract Object getContent() throws IOException, MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract String getContentType() throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract int getSize() throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract String getDisposition() throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract String[] getHeader(String name) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract DataHandler getDataHandler() throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract String getDescription() throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract String getFileName() throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract InputStream getInputStream() throws IOException, MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract int getLineCount() throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract Enumeration getMatchingHeaders(String[] names) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract Enumeration getNonMatchingHeaders(String[] names) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract boolean isMimeType(String mimeType) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void removeHeader(String name) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void setContent(Object obj, String type) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void setContent(Multipart mp) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void setDataHandler(DataHandler dh) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void setDescription(String description) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void setDisposition(String disposition) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void setFileName(String filename) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void setHeader(String name, String header) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void setText(String text) throws MessagingException;

    /**
     * {@inheritDoc}
     */
    public abstract void writeTo(OutputStream os) throws IOException, MessagingException;

}
