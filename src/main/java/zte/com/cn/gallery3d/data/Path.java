/*
 * Stores a path as a chain of immutable nodes, each holding one segment and its parent, ending at
 * a root whose segment is null. fromString builds the chain and getChild extends it. split and
 * toString walk it back to the root, and equality and hashing both use the string form.
 */
package zte.com.cn.gallery3d.data;

/**
 * The name of a media object: slash-separated segments such as "/local/image/item/42".
 */
public class Path {
    private final Path mParent;
    private final String mSegment;

    private Path(Path parent, String segment) {
        mParent = parent;
        mSegment = segment;
    }

    public static Path fromString(String s) {
        Path path = new Path(null, null);
        // Empty pieces from leading, doubled or trailing slashes are skipped, so "/a//b/" equals
        // "/a/b".
        for (String segment : s.split("/")) {
            if (segment.length() > 0) {
                path = path.getChild(segment);
            }
        }
        return path;
    }

    public Path getChild(String segment) {
        return new Path(this, segment);
    }

    public Path getChild(long segment) {
        return getChild(String.valueOf(segment));
    }

    public Path getParent() {
        return mParent;
    }

    public String getSuffix() {
        return mSegment;
    }

    public String[] split() {
        int n = 0;
        // The first walk counts segments and the second fills the array from its end, giving
        // root-first order: /a/b yields [a, b].
        for (Path p = this; p.mSegment != null; p = p.mParent) {
            n++;
        }
        String[] segments = new String[n];
        for (Path p = this; p.mSegment != null; p = p.mParent) {
            segments[--n] = p.mSegment;
        }
        return segments;
    }

    @Override
    public String toString() {
        if (mSegment == null) {
            return "";
        }
        return mParent.toString() + "/" + mSegment;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Path) && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
