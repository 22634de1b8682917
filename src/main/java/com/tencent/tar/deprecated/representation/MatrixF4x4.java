/*
 * Holds a 4x4 matrix in a public 16-float array, column-major, and copies whole matrices into it.
 * getMatrix returns that same array, so writes through it change this matrix.
 */
package com.tencent.tar.deprecated.representation;

/**
 * A 4x4 float matrix, column-major as OpenGL uses it. A new matrix is the identity.
 */
public class MatrixF4x4 {
    public float[] matrix = new float[16];

    public MatrixF4x4() {
        matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1;
    }

    public void set(MatrixF4x4 source) {
        System.arraycopy(source.matrix, 0, matrix, 0, 16);
    }

    public void setMatrix(float[] source) {
        System.arraycopy(source, 0, matrix, 0, 16);
    }

    public float[] getMatrix() {
        return matrix;
    }

    public void transpose() {
        for (int row = 0; row < 4; row++) {
            for (int col = row + 1; col < 4; col++) {
                // Each entry above the diagonal is swapped with its mirror, for example index 4
                // (row 0, col 1) with index 1 (row 1, col 0). The diagonal stays put.
                float tmp = matrix[col * 4 + row];
                matrix[col * 4 + row] = matrix[row * 4 + col];
                matrix[row * 4 + col] = tmp;
            }
        }
    }
}
